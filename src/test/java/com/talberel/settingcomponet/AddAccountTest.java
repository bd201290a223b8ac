/*
 * Logs in as a guard, then adds a second account through the add-account screen, whose host field
 * starts filled with the current host. Submitting the form kills the process and records a restart
 * intent flagged as an added account. Starting that intent and following the next screen must
 * reach gesture setup, with the new user logged in.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.EditText;

import com.android.business.user.UserModuleProxy;
import com.android.dahua.verifycomponent.GestureSettingActivity;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import stubs.platform.PlatformServer;

/**
 * Adding an account: the app restarts on it and asks for a gesture.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAccountTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void newAccountRestartsLoggedInAndAsksForAGesture() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
        AddAccountActivity screen = SettingsTestSupport.open(AddAccountActivity.class);
        // The host field is filled from the current login, so only the name and password are
        // typed.
        assertEquals("127.0.0.1", ((EditText) screen.findViewById(R.id.et_ip)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_username)).setText("system");
        ((EditText) screen.findViewById(R.id.et_password)).setText("admin123");
        AppWalker.click(screen.findViewById(R.id.txt_login));

        // The restart intent is read only after the kill has been recorded.
        SettingsTestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals("VALUE_LOGIN_FLAG_ADD_ACCOUNT", restart.getStringExtra("KEY_LOGIN_FLAG"));

        Activity splash = AppWalker.start(restart);
        // The screen after the splash is waited for up to 5000 ms.
        Activity gesture = AppWalker.next(splash, 5000);
        assertTrue(gesture instanceof GestureSettingActivity);
        assertEquals("system", UserModuleProxy.instance().getUserInfo().getName());
    }
}
