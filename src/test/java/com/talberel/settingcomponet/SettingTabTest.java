/*
 * Logs in as a guard, starts the main page, finds the setting tab by its visible title text and
 * clicks the text's parent. The tab must show the user name. Each of seven rows must start its own
 * settings screen, which the test checks in order against the intent Robolectric recorded for each
 * click.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;
import com.talberel.framecomponent.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.platform.PlatformServer;

/**
 * The setting component's tab in the main frame: the user, and the way to each setting screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Depth-first search for a shown TextView whose text equals the string; it returns null when
     * nothing matches. contentEquals compares the CharSequence directly, and isShown skips hidden
     * views that carry the same title.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theMeTabShowsTheUserAndOpensTheSettingScreens() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
        Activity main = AppWalker.start(SettingsTestSupport.mainPage);
        assertTrue(main instanceof MainActivity);
        View tab = findText(main.getWindow().getDecorView(), main.getString(R.string.setting_title));
        assertNotNull(tab);
        // The click goes to the text's parent rather than to the text itself.
        AppWalker.click((View) tab.getParent());

        assertEquals("guard", ((TextView) main.findViewById(R.id.tx_setting_username)).getText().toString());
        // rows and screens are parallel arrays, so the row at index i must start the screen at
        // index i. A new row needs its screen added at the same index.
        int[] rows = {R.id.tx_setting_account, R.id.tx_setting_common, R.id.tx_setting_gesture,
                R.id.tx_setting_night_mode, R.id.tx_setting_help, R.id.tx_setting_user_manual, R.id.tx_setting_about};
        Class<?>[] screens = {UserMessageActivity.class, SettingCommonActivity.class, SettingGestureActivity.class,
                NightModeActivity.class, HelpActivity.class, UserManualActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            AppWalker.click(main.findViewById(rows[i]));
            // Each getNextStartedActivity call pops one recorded intent, so every click is matched
            // to its own start.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
