/*
 * Stores night mode choices through the night mode screen, then checks the default mode that
 * AppCompat holds after the application's onCreate runs again, as at a new start. Before each
 * choice and each simulated start, the test empties AppCompat's static set of live delegates, so a
 * mode change recreates no screen from earlier in the sandbox. Starting from the follow-system
 * default, it picks dark, then light, then follow-system again.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.mm.dss.app.AppWalker;
import com.mm.dss.app.DSSApplication;
import com.mm.dss.vims.R;
import com.talberel.ui.title.CommonTitle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import layoututils.LayoutUtils;
import stubs.platform.PlatformServer;

/**
 * The night mode screen: the choice is stored and the application applies it when it starts.
 */
@RunWith(RobolectricTestRunner.class)
public class NightModeTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Chooses on the screen (follow the system, or dark/light) and confirms with the title's right button. */
    private static NightModeActivity choose(boolean followSystem, int option) {
        forgetLiveScreens();
        NightModeActivity screen = SettingsTestSupport.open(NightModeActivity.class);
        View modeSwitch = screen.findViewById(R.id.modeSwitch);
        if (((androidx.appcompat.widget.SwitchCompat) modeSwitch).isChecked() != followSystem) {
            AppWalker.click(modeSwitch);
        }
        if (option != 0) {
            AppWalker.click(screen.findViewById(option));
        }
        CommonTitle title = screen.findViewById(R.id.commonTitle);
        AppWalker.click(title.getChildAt(2));
        assertTrue(screen.isFinishing());
        return screen;
    }

    /**
     * AppCompat keeps the screens of earlier tests in this sandbox as live and recreates them on a
     * mode change; the next start has none.
     */
    private static void forgetLiveScreens() {
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(AppCompatDelegate.class, "sActivityDelegates")).clear();
    }

    /**
     * Sets the default mode to unspecified before onCreate, so the mode read afterwards is the one
     * the application applied, not one left over from the screen.
     */
    private static int modeAtNextStart() {
        forgetLiveScreens();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED);
        ((DSSApplication) RuntimeEnvironment.getApplication()).onCreate();
        return AppCompatDelegate.getDefaultNightMode();
    }

    @Test
    public void darkLightAndFollowTheSystemAreStoredAndAppliedAtTheNextStart() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, modeAtNextStart());

        choose(false, R.id.layoutDark);
        // After choosing dark, the stored choice no longer follows the system and the night mode
        // reads as the YES configuration value.
        assertFalse(LayoutUtils.isNightModeFollowSystem(RuntimeEnvironment.getApplication()));
        assertEquals(Configuration.UI_MODE_NIGHT_YES, LayoutUtils.getNightMode(RuntimeEnvironment.getApplication()));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, modeAtNextStart());

        choose(false, R.id.layoutLight);
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, modeAtNextStart());

        choose(true, 0);
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, modeAtNextStart());
        // This callback only prints each created activity with its intent, and each destroyed
        // activity, to standard error.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(android.app.Activity a, android.os.Bundle b) { System.err.println("DBG created " + a + " " + a.getIntent()); }
            public void onActivityStarted(android.app.Activity a) {}
            public void onActivityResumed(android.app.Activity a) {}
            public void onActivityPaused(android.app.Activity a) {}
            public void onActivityStopped(android.app.Activity a) {}
            public void onActivitySaveInstanceState(android.app.Activity a, android.os.Bundle b) {}
            public void onActivityDestroyed(android.app.Activity a) { System.err.println("DBG destroyed " + a); }
        });
    }
}
