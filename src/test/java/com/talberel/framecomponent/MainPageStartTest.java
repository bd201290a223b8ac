package com.talberel.framecomponent;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * The main page from the program's start: a login through the splash's launch extras opens the
 * frame.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageStartTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        if (platform != null) {
            platform.stop();
        }
    }

    /** Starts the program, logs in as the given user and returns the main page. */
    static Activity loginToMainPage(PlatformServer platform, String user, String password) throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        int port = platform.start(0);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", user).putExtra("password", password);
        Activity splash = AppWalker.start(intent);
        Activity next = AppWalker.next(splash, 5000);
        while (next != null && !(next instanceof MainActivity)) {
            next = AppWalker.next(next, 5000);
        }
        return next;
    }

    @Test
    public void loginOpensTheMainPage() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = loginToMainPage(platform, "guard", "guard123");
        assertTrue(main instanceof MainActivity);
    }
}
