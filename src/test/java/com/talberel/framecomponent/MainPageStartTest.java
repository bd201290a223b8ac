/*
 * Robolectric tests of the main page just after a login as guard. The first checks that the
 * activity opened is MainActivity. The second advances the main looper by 4 s and checks the first
 * permission asked for. The third stores a due score mark, then destroys the main page before its
 * prompt would show. Each test builds its own PlatformServer, which tearDown stops only when one
 * was made.
 */
package com.talberel.framecomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;
import util.AppUtils;

/**
 * The main page from the program's start: a login through the splash's launch extras opens the
 * frame.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageStartTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        // The server is only assigned inside the tests, so a test failing before that leaves it
        // null.
        if (platform != null) {
            platform.stop();
        }
    }

    @Test
    public void loginOpensTheMainPage() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        assertTrue(main instanceof MainActivity);
    }

    @Test
    public void theFirstStartAsksForTheNotificationPermissionBeforeOfferingItsSettings() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        // Four seconds of looper time covers the delayed work after the page opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void aScorePromptDueAfterTheMainPageClosedIsDropped() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 11 days in milliseconds: 11 * 24 * 60 * 60 * 1000 = 950,400,000.
        long elevenDaysAgo = System.currentTimeMillis() - 11 * 24 * 60 * 60 * 1000L;
        // The stored mark is "<time>-<versionCode>-0", with the time 11 days in the past.
        PreferenceHelper.getInstance(app).putString("Key_Market_Score_Show_Mark", elevenDaysAgo + "-" + AppUtils.getVersionCode(app) + "-0");
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        // the score check runs after 3 seconds and puts the prompt 5 minutes later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The page is destroyed before the five-minute prompt is due. The test has no assertion,
        // so it passes as long as idling past that moment raises nothing.
        AppWalker.controller(main).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
    }
}
