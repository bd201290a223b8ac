/*
 * Robolectric tests of the login screen, reached by sending the app's launch intent against a
 * PlatformServer started on a free port. setUp presets the agreement and guide preference keys,
 * and every test then expects the launcher to lead to LoginActivity. They cover a first login
 * followed by gesture setup, input checks and a wrong password, the saved-user list, unlocking at
 * the next start, and the debug screen's log and HTTPS switches. The HTTPS switch only takes
 * effect at the next launch.
 */
package com.talberel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.business.entity.UserDBInfo;
import com.android.business.user.UserModuleProxy;
import com.android.business.user.ability.UserModuleAbilityIndex;
import com.android.dahua.verifycomponent.GestureSettingActivity;
import com.android.dahua.verifycomponent.VerifyActivity;
import com.mm.dss.app.AppWalker;
import com.mm.dss.login.DebugModeActivity;
import com.mm.dss.login.ability.LoginModuleAbilityIndex;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apihelper.ClientInfoProvider;
import preference.PreferenceHelper;
import stubs.platform.PlatformServer;
import logger.Logger;

/**
 * The login screen from the program's start, against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private PlatformServer platform;
    /**
     * The port that start(0) returns, where 0 lets the server pick a free one.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        port = platform.start(0);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * This is the same intent the launcher sends, so each start goes through the app's first
     * screen.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    private Activity loginScreen() {
        // The screen after the first one must appear within 5 s and must be the login screen.
        Activity login = AppWalker.next(AppWalker.start(launcher()), 5000);
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /**
     * The login click comes last, after all four fields are filled.
     */
    private void type(Activity login, String ip, String port, String user, String password) {
        ((EditText) login.findViewById(R.id.et_ip)).setText(ip);
        ((EditText) login.findViewById(R.id.et_port)).setText(port);
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        AppWalker.click(login.findViewById(R.id.txt_login));
    }

    /**
     * The latest toast is polled every 10 ms for up to 5 s, idling the main looper each time; null
     * is returned if none came. An older toast ends the wait at once, so callers reset ShadowToast
     * first.
     */
    private static String awaitToast() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void newUserLogsInThenSetsAGesture() throws Exception {
        Activity login = loginScreen();
        type(login, "127.0.0.1", String.valueOf(port), "guard", "guard123");
        Activity gesture = AppWalker.next(login, 5000);
        assertTrue(gesture instanceof GestureSettingActivity);
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        assertEquals("guard", UserModuleProxy.instance().getUserInfo().getName());
        // The guard's menu rights hold the alarm key but not the map key, which MainPageJobsTest
        // relies on.
        assertTrue(UserModuleAbilityIndex.hasMenuRightByKey("com.talberel.alarm.ability.AlarmComponentAbility$Alarm"));
        assertFalse(UserModuleAbilityIndex.hasMenuRightByKey("com.android.dahua.map.ability.MapModuleAbility$Map"));

        // The gesture screen's reply is simulated with code 1000 and a pattern extra; the login
        // screen then turns the gesture lock on and finishes.
        shadowOf(login).receiveResult(gesture.getIntent(), 1000, new Intent().putExtra("password", "01258"));
        AppWalker.idle();
        assertTrue(LoginModuleAbilityIndex.isGestureLockOpen());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsThePlatformErrorAndEmptyFieldsSendNothing() throws Exception {
        Activity login = loginScreen();
        type(login, "", "", "guard", "guard123");
        // These checks happen on the click itself, so the toasts are read without waiting.
        assertEquals("Please enter the IP address and port", ShadowToast.getTextOfLatestToast());
        type(login, "127.0.0.1", String.valueOf(port), "", "");
        assertEquals("Please enter the user name and password", ShadowToast.getTextOfLatestToast());
        // The reset clears the earlier toasts, so awaitToast waits for the platform's reply.
        ShadowToast.reset();

        type(login, "127.0.0.1", String.valueOf(port), "guard", "wrong");
        assertEquals("Wrong user name or password", awaitToast());
        // A failed login starts no next screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void savedUsersOfTheAddressAreListed() throws Exception {
        Activity login = loginScreen();
        // Two users are saved under different addresses; only the one at the typed address may be
        // listed.
        UserModuleProxy.instance().getBusiness().saveUserToDB(new UserDBInfo("127.0.0.1", "80", "guard", "2", "", "0"));
        UserModuleProxy.instance().getBusiness().saveUserToDB(new UserDBInfo("127.0.0.2", "80", "other", "3", "", "0"));
        ((EditText) login.findViewById(R.id.et_ip)).setText("127.0.0.1");
        AppWalker.click(login.findViewById(R.id.iv_list));
        // The dropdown is the latest popup window, with a ListView as its content.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("guard", list.getAdapter().getItem(0));
    }

    @Test
    public void nextStartUnlocksWithTheGestureOrFallsBackToTheAccount() throws Exception {
        Activity login = loginScreen();
        type(login, "127.0.0.1", String.valueOf(port), "guard", "guard123");
        AppWalker.next(login, 5000);
        // After a gesture pattern is set, the next launch asks for verification before anything
        // else.
        LoginModuleAbilityIndex.setGesturePswd("01258");

        Activity splash = AppWalker.start(launcher());
        Intent verify = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(VerifyActivity.class.getName(), verify.getComponent().getClassName());
        // Result 1001 leads back to the login screen, while result 1000 below lets the splash
        // finish.
        shadowOf(splash).receiveResult(verify, 1001, null);
        assertTrue(AppWalker.next(splash, 5000) instanceof LoginActivity);

        splash = AppWalker.start(launcher());
        verify = shadowOf(splash).getNextStartedActivityForResult().intent;
        shadowOf(splash).receiveResult(verify, 1000, null);
        long end = System.currentTimeMillis() + 5000;
        // The splash is polled every 10 ms for up to 5 s, idling the main looper until it is
        // finishing.
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        assertTrue(splash.isFinishing());
    }

    @Test
    public void twelveTapsOpenDebugModeWhoseLogSwitchIsReadAtTheNextStart() throws Exception {
        // Storage permissions are granted before the debug screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = loginScreen();
        // Twelve taps on the welcome text open the debug screen.
        for (int i = 0; i < 12; i++) {
            AppWalker.click(login.findViewById(R.id.txt_welcome));
        }
        Activity debug = AppWalker.next(login, 1000);
        assertTrue(debug instanceof DebugModeActivity);
        assertFalse(Logger.isLogEnable());
        AppWalker.click(debug.findViewById(R.id.img_logs));

        // The in-memory flag is cleared, so the assertion after the launch shows the switch was
        // read back at start.
        Logger.setLogEnable(false);
        AppWalker.start(launcher());
        assertTrue(Logger.isLogEnable());
    }

    /**
     * The same twelve taps as in the test above, returning the debug screen opened from the given
     * login screen.
     */
    private static Activity debugMode(Activity login) {
        for (int i = 0; i < 12; i++) {
            AppWalker.click(login.findViewById(R.id.txt_welcome));
        }
        Activity debug = AppWalker.next(login, 1000);
        assertTrue(debug instanceof DebugModeActivity);
        return debug;
    }

    @Test
    public void httpsSwitchedOffInDebugModeLogsInOverPlainHttpAtTheNextStart() throws Exception {
        // A second, plain HTTP listener on its own free port.
        int httpPort = platform.startHttp(0);
        // HTTPS is switched off, and a fresh launch reaches a login screen that then logs in over
        // plain HTTP.
        AppWalker.click(debugMode(loginScreen()).findViewById(R.id.img_https_status));
        Activity login = loginScreen();
        type(login, "127.0.0.1", String.valueOf(httpPort), "guard", "guard123");
        assertTrue(AppWalker.next(login, 5000) instanceof GestureSettingActivity);

        // Switching back on makes the next start build an https base URL on the plain HTTP port.
        AppWalker.click(debugMode(login).findViewById(R.id.img_https_status));
        Activity splash = AppWalker.start(launcher());
        assertEquals("https://127.0.0.1:" + httpPort + "/", ClientInfoProvider.getInstance().getBaseUrl());
        // its automatic login waits on the plain HTTP port, until the stand-in stops
        platform.stop();
        assertTrue(AppWalker.next(splash, 5000) instanceof LoginActivity);
    }
}
