package com.talberel.framecomponent;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void loginOpensTheMainPage() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        assertTrue(main instanceof MainActivity);
    }
}
