/*
 * Checks VerifyActivity against a stored gesture pattern "03678" after logging in as "bob". The
 * pattern is set in setUp through the ability unit's setGesturePswd. Each test starts the activity
 * with a KEY_VERIFY_TYPE of 0 or 1. A right pattern finishes with 1000 and leaves the lock open,
 * and the account link finishes with 1001. Five wrong patterns under type 0 turn the lock off and
 * show a dialog whose positive button finishes with 1001. Under type 1 they only finish it
 * canceled, with the lock kept.
 */
package com.android.dahua.verifycomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.dahua.lock.gesture.patternsetcheck.PatternCheckView;
import com.talberel.ui.dialog.CommonDialog;
import com.velvara.ability.AbilityRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import abilitymodel.ParamValue;
import gesturelock.GestureLockManager;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
    /**
     * The ability is looked up by this class name, both to set the pattern and to ask
     * isGestureLockOpen.
     */
    private static final String UNIT = "com.android.dahua.verifycomponent.ability.VerifyComponentAbility";

    @Before
    public void setUp() throws Exception {
        GestureLockTestSupport.logIn("bob");
        // The pattern is set the way other modules set it: through the gesture lock unit.
        AbilityRouter.init(RuntimeEnvironment.getApplication());
        AbilityRouter.initAbilityUnit();
        // The pattern is stored as its cell digits, so "03678" matches the drawing 0, 3, 6, 7, 8.
        AbilityRouter.getAbilityUnit(UNIT).onInvokeMethod("setGesturePswd",
                Collections.singletonList(ParamValue.of(String.class, "03678")));
    }

    private VerifyActivity start(int verifyType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class);
        intent.putExtra("KEY_VERIFY_TYPE", verifyType);
        // setup() takes the activity through create, start and resume before the view lookups.
        return Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
    }

    /**
     * The drawing 0, 1, 2, 5 never matches "03678", so each call counts one wrong attempt.
     */
    private static void drawWrong(Activity activity, int times) {
        PatternCheckView view = activity.findViewById(R.id.patterncheck);
        for (int i = 0; i < times; i++) {
            GestureLockTestSupport.draw(view, 0, 1, 2, 5);
        }
    }

    @Test
    public void rightPatternGives1000() throws Exception {
        VerifyActivity activity = start(1);
        // Type 1 shows the pattern check view directly.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.patterncheck).getVisibility());
        GestureLockTestSupport.draw(activity.findViewById(R.id.patterncheck), 0, 3, 6, 7, 8);

        assertTrue(activity.isFinishing());
        assertEquals(1000, shadowOf(activity).getResultCode());
        assertEquals(Boolean.TRUE, AbilityRouter.getAbilityUnit(UNIT)
                .onInvokeMethod("isGestureLockOpen", Collections.emptyList()).getReturnValue().getValue());
    }

    @Test
    public void useAccountGives1001() {
        VerifyActivity activity = start(0);
        // The account link finishes the screen with 1001 without any drawing.
        activity.findViewById(R.id.tv_account_verify).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(1001, shadowOf(activity).getResultCode());
    }

    @Test
    public void fiveWrongPatternsAtLoginForgetTheGestureAndOfferTheAccount() {
        VerifyActivity activity = start(0);
        // After four wrong drawings, the lock is still on.
        drawWrong(activity, 4);
        assertTrue(GestureLockManager.getInstance().isOpen());
        drawWrong(activity, 1);
        // The main looper is run so that the work posted after the fifth failure, which shows the
        // dialog, takes place.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(GestureLockManager.getInstance().isOpen());
        assertFalse(activity.isFinishing());
        // The dialog fragment is found by the tag VerifyActivity's class name.
        CommonDialog dialog = (CommonDialog) activity.getSupportFragmentManager()
                .findFragmentByTag(VerifyActivity.class.getName());
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled again so that the positive button's handling runs before the finish
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(1001, shadowOf(activity).getResultCode());
    }

    @Test
    public void fiveWrongPatternsInSettingsOnlyClose() {
        VerifyActivity activity = start(1);
        // Under type 1, five wrong drawings close the screen with no result and do not turn the
        // lock off.
        drawWrong(activity, 5);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(GestureLockManager.getInstance().isOpen());
    }
}
