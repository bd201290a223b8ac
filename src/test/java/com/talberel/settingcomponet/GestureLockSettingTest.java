/*
 * Turns the gesture lock on from its settings screen, which starts the pattern screen for a
 * result. A helper runs that screen, draws the pattern twice and feeds the result back to the
 * settings screen by hand. The verify screen is then tried with a wrong pattern and with the right
 * one. The lock is redrawn with a new pattern and verified again, and finally switched off, which
 * must also turn off the lock manager.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.android.dahua.verifycomponent.GestureLockTestSupport;
import com.android.dahua.verifycomponent.GestureSettingActivity;
import com.android.dahua.verifycomponent.VerifyActivity;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import gesturelock.GestureLockManager;
import stubs.platform.PlatformServer;

/**
 * The gesture lock screen: on through the pattern screen, unlocked by the verify screen, redrawn
 * and off.
 */
@RunWith(RobolectricTestRunner.class)
public class GestureLockSettingTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    /** Draws the pattern twice on the pattern screen the settings screen opened; hands its result back. */
    private static void drawNewPattern(SettingGestureActivity screen, int... cells) {
        // This pops the latest recorded start-for-result, so each call sees the pattern screen
        // opened by the click just before it.
        ShadowActivity.IntentForResult opened = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GestureSettingActivity.class.getName(), opened.intent.getComponent().getClassName());
        Activity set = AppWalker.start(opened.intent);
        GestureLockTestSupport.draw(set.findViewById(R.id.patternsettingview), cells);
        // The second, identical draw confirms the pattern, after which the pattern screen must be
        // finishing.
        GestureLockTestSupport.draw(set.findViewById(R.id.patternsettingview), cells);
        assertTrue(set.isFinishing());
        // Robolectric does not pass results between activities, so the result code and intent are
        // handed to the settings screen here.
        shadowOf(screen).receiveResult(opened.intent, shadowOf(set).getResultCode(), shadowOf(set).getResultIntent());
    }

    /**
     * Starts the verify screen with the verify type extra set to 1, draws the cells, and returns
     * the result code if the screen finished, or 0 if it stayed open. A wrong pattern gives 0 and
     * the stored one gives 1000.
     */
    private static int verify(int... cells) {
        Activity verify = AppWalker.start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                VerifyActivity.class).putExtra("KEY_VERIFY_TYPE", 1));
        GestureLockTestSupport.draw(verify.findViewById(R.id.patterncheck), cells);
        return verify.isFinishing() ? shadowOf(verify).getResultCode() : 0;
    }

    @Test
    public void turnsTheLockOnUnlocksRedrawsAndTurnsItOff() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
        SettingGestureActivity screen = SettingsTestSupport.open(SettingGestureActivity.class);
        View lockSwitch = screen.findViewById(R.id.iv_gesture_switch);
        assertFalse(lockSwitch.isSelected());

        AppWalker.click(lockSwitch);
        // Cells 0, 1, 2, 5 and 8 form the stored pattern that the verify calls below compare
        // against.
        drawNewPattern(screen, 0, 1, 2, 5, 8);
        assertTrue(lockSwitch.isSelected());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rly_gesture_redraw).getVisibility());
        // A pattern that differs from the stored one leaves the verify screen open.
        assertEquals(0, verify(0, 3, 6, 7));
        assertEquals(1000, verify(0, 1, 2, 5, 8));

        AppWalker.click(screen.findViewById(R.id.rly_gesture_redraw));
        // The redraw replaces the stored pattern, so only the new cells 2, 4, 6 and 7 are accepted
        // afterwards.
        drawNewPattern(screen, 2, 4, 6, 7);
        assertEquals(1000, verify(2, 4, 6, 7));

        AppWalker.click(lockSwitch);
        assertFalse(lockSwitch.isSelected());
        // Switching off must clear the lock manager's state as well as the switch.
        assertFalse(GestureLockManager.getInstance().isOpen());
    }
}
