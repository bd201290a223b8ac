package com.talberel.alarm.activity;

import android.app.Activity;

import com.android.business.message.MessageModuleImpl;
import com.mm.dss.app.AppWalker;

import org.robolectric.RuntimeEnvironment;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * Test helper: starts the platform stand-in and logs in through the launcher with the launch
 * extras (as AppStartTest does); the message groups are loaded as the alarm tab loads them.
 */
final class AlarmLogin {
    private AlarmLogin() {
    }

    static PlatformServer login(String user, String password) throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        PlatformServer platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        int port = platform.start(0);
        Activity splash = AppWalker.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", user).putExtra("password", password));
        for (int i = 0; i < 500 && !splash.isFinishing(); i++) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        MessageModuleImpl.getInstance().initMsgGroup(RuntimeEnvironment.getApplication());
        return platform;
    }
}
