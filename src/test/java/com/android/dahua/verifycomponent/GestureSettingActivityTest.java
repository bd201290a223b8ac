/*
 * Checks the pattern-setting screen after logging in as "alice". The same pattern drawn twice
 * finishes the activity with result 1000, returns the cell digits as the "password" extra and
 * stores them in GestureLockManager. Too-short patterns and mismatched pairs leave the screen open
 * with the result canceled.
 */
package com.android.dahua.verifycomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.dahua.lock.gesture.patternsetcheck.PatternSetView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gesturelock.GestureLockManager;

@RunWith(RobolectricTestRunner.class)
public class GestureSettingActivityTest {
    /**
     * A new activity is built for each test in setUp, after the login.
     */
    private ActivityController<GestureSettingActivity> controller;
    private View patternView;

    @Before
    public void setUp() throws Exception {
        GestureLockTestSupport.logIn("alice");
        controller = Robolectric.buildActivity(GestureSettingActivity.class).setup();
        patternView = controller.get().findViewById(R.id.patternsettingview);
    }

    @Test
    public void samePatternTwiceReturnsThePasswordAndStoresIt() {
        GestureLockTestSupport.draw(patternView, 0, 1, 2, 5, 8);
        // After one drawing, the screen is still waiting for the confirming drawing.
        assertFalse(controller.get().isFinishing());
        GestureLockTestSupport.draw(patternView, 0, 1, 2, 5, 8);

        assertTrue(controller.get().isFinishing());
        assertEquals(1000, shadowOf(controller.get()).getResultCode());
        // The password is the drawn cell indices joined: 0, 1, 2, 5, 8 gives "01258".
        assertEquals("01258", shadowOf(controller.get()).getResultIntent().getStringExtra("password"));
        assertEquals("01258", GestureLockManager.getInstance().getPassword());
    }

    @Test
    public void mismatchOrTooFewDotsIsRefused() {
        // Two dots are refused even when drawn twice the same way; four dots are enough, as the
        // last pair below shows.
        GestureLockTestSupport.draw(patternView, 0, 1);
        GestureLockTestSupport.draw(patternView, 0, 1);
        GestureLockTestSupport.draw(patternView, 0, 1, 2, 5);
        // A pair of valid four-dot patterns that differ from each other does not finish the
        // screen.
        GestureLockTestSupport.draw(patternView, 0, 3, 6, 7);

        assertFalse(controller.get().isFinishing());
        // Nothing has set a result yet, so the shadow still reports RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        // After a mismatch the next pattern is a new first drawing.
        GestureLockTestSupport.draw(patternView, 0, 3, 6, 7);
        assertFalse(controller.get().isFinishing());
        ((PatternSetView) patternView).reset();
        GestureLockTestSupport.draw(patternView, 0, 3, 6, 7);
        GestureLockTestSupport.draw(patternView, 0, 3, 6, 7);
        assertTrue(controller.get().isFinishing());
    }

    /**
     * Wraps Robolectric's shadowOf to read the activity's result code and intent.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
