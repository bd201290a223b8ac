/*
 * Logs in as a guard, keeps the session token, opens the account screen and checks the user name,
 * host, port and login time shown there. Logout is confirmed in a dialog, and the test waits until
 * the process is recorded as killed. It then checks three things: the platform no longer holds the
 * token, the saved password for that user is empty, and the restart intent points at the splash
 * screen.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.android.business.entity.UserDBInfo;
import com.android.business.user.UserModuleProxy;
import com.mm.dss.app.AppWalker;
import com.mm.dss.app.SplashActivity;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import stubs.platform.PlatformServer;

/**
 * The account screen: who is logged in where, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void showsTheUserAndLogoutClearsThePasswordAndRestartsAtTheSplash() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
        // The token is read now so that the platform's session can still be checked after logout.
        String token = (String) UserModuleProxy.instance().getUserInfo().getExtandAttributeValue("token");
        UserMessageActivity screen = SettingsTestSupport.open(UserMessageActivity.class);
        assertEquals("guard", ((TextView) screen.findViewById(R.id.tx_username)).getText().toString());
        assertEquals("127.0.0.1", ((TextView) screen.findViewById(R.id.tx_ip)).getText().toString());
        // The expected port is taken from the environment's host string rather than fixed, because
        // the stub platform decides it.
        assertEquals(String.valueOf(platformPort()), ((TextView) screen.findViewById(R.id.tx_port)).getText().toString());
        // Only the yyyy-MM-dd HH:mm:ss shape is checked, since the value depends on the clock.
        assertTrue(((TextView) screen.findViewById(R.id.tx_login_time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        AppWalker.click(screen.findViewById(R.id.tx_logout));
        SettingsTestSupport.confirm(screen);
        // Logout ends with a process kill, which the test waits for before reading any stored
        // state.
        SettingsTestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));

        assertFalse(platform.hasSession(token));
        // The stored user record is looked up with the same host and name; it must still exist,
        // but with a blank password.
        UserDBInfo saved = UserModuleProxy.instance().getUser("127.0.0.1", "guard", "0");
        assertEquals("", saved.getPassword());
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    private int platformPort() throws Exception {
        String host = com.android.business.common.CommonModuleProxy.getInstance().getEnvironmentInfo().getHost();
        return Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
    }
}
