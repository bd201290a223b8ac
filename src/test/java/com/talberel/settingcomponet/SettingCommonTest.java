/*
 * Each test logs in as a guard first and stops the stub platform afterwards. The first test
 * changes every setting on the common settings screen through wheel dialogs, rows and switches. It
 * checks the values stored in the per-user preferences, then opens the screen again and checks
 * that it shows them. The second test checks that the notice row starts the notice screen. It also
 * checks that toggling device node display flips the stored flag, clears the user, kills the
 * process and restarts through a launcher intent.
 */
package com.talberel.settingcomponet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.business.common.CommonModuleProxy;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;
import com.talberel.settingcomponet.ability.SettingComponentAbilityIndex;
import com.talberel.ui.dialog.BottomWheelDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * The common settings: each is stored for the user and read back when the screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingCommonTest {
    private static final String PREFIX = "127.0.0.1guard";
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = SettingsTestSupport.logInFromStart("guard", "guard123");
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Opens a row's wheel dialog, selects the given index and confirms. The stored values later in
     * the test show the result: index 3 on the channel wheel stored "64", index 1 on the query
     * wheel stored 2, and index 5 on the step wheel stored 6.
     */
    private static void pick(SettingCommonActivity screen, int row, int index) {
        AppWalker.click(screen.findViewById(row));
        BottomWheelDialog wheel = (BottomWheelDialog) AppWalker.dialog(screen);
        wheel.setSelectedIndex(index);
        AppWalker.click(wheel.getDialog().findViewById(R.id.tv_wheel_confirm));
    }

    private static String text(SettingCommonActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsAreStoredAndReadBack() throws Exception {
        SettingCommonActivity screen = SettingsTestSupport.open(SettingCommonActivity.class);
        SwitchCompat offline = screen.findViewById(R.id.sc_offline_call);
        // The offline call switch becomes checked only some time after the screen opens, so the
        // test waits for it before changing anything.
        SettingsTestSupport.waitFor(offline::isChecked);
        assertEquals("16", text(screen, R.id.txt_channel_max));

        pick(screen, R.id.txt_channel_max_fl, 3);
        pick(screen, R.id.layout_play_back_query_type, 1);
        pick(screen, R.id.txt_cloud_step_fl, 5);
        AppWalker.click(screen.findViewById(R.id.fl_org_tree_type));
        // The org tree row leads to a display choice where the device option is clicked; back is
        // pressed before the next row is used.
        AppWalker.click(screen.findViewById(R.id.set_tv_device_show));
        screen.onBackPressed();
        AppWalker.click(screen.findViewById(R.id.iv_voice_announcement));
        AppWalker.click(screen.findViewById(R.id.iv_play_back_picture_in_picture_switch));
        offline.setPressed(true);
        AppWalker.click(offline);
        // Polls until the ability index reports the offline subscription as off; an exception
        // while asking counts as not yet.
        SettingsTestSupport.waitFor(() -> {
            try {
                return !SettingComponentAbilityIndex.getVideoTalkOfflineSubscribeStatus();
            } catch (Exception e) {
                return false;
            }
        });

        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        // Each stored value is checked under its own key: channels "64", query mode 2, step 6,
        // tree display 1, voice on, picture in picture off.
        assertEquals("64", prefs.getString(PREFIX + "Key_ChannelMax"));
        assertEquals(2, prefs.getInt(PREFIX + "RECORD_QUERY"));
        assertEquals(6, prefs.getInt(PREFIX + "PTZ_STEP"));
        assertEquals(1, prefs.getInt(PREFIX + "ORG_TREE_SHOW"));
        assertTrue(prefs.getBoolean(PREFIX + "Key_Voice_Announcement", false));
        assertFalse(prefs.getBoolean(PREFIX + "PLAY_BACK_PICTURE_IN_PICTURE", true));

        SettingCommonActivity again = SettingsTestSupport.open(SettingCommonActivity.class);
        assertEquals("64", text(again, R.id.txt_channel_max));
        assertEquals("6", text(again, R.id.txt_cloud_step));
        assertEquals(screen.getString(R.string.setting_play_back_query_mode_device), text(again, R.id.txt_play_back_query_type));
        assertEquals(screen.getString(R.string.set_device_tree_show), text(again, R.id.txt_org_show_style));
        assertTrue(((SwitchCompat) again.findViewById(R.id.iv_voice_announcement)).isChecked());
        SwitchCompat offlineAgain = again.findViewById(R.id.sc_offline_call);
        // The reopened screen sets its offline switch only after a delay, so the test gives it 300
        // ms and runs pending work before checking that the switch is still off.
        Thread.sleep(300);
        AppWalker.idle();
        assertFalse(offlineAgain.isChecked());
    }

    @Test
    public void deviceNodeDisplayLogsOutAndRestartsAndTheNoticeRowOpensTheGuide() throws Exception {
        SettingCommonActivity screen = SettingsTestSupport.open(SettingCommonActivity.class);
        AppWalker.click(screen.findViewById(R.id.layout_push_notification));
        assertEquals(NoticeActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The flag is read before the click, so the check holds whichever value it starts with.
        boolean shown = CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
        AppWalker.click(screen.findViewById(R.id.iv_show_device_node));
        SettingsTestSupport.confirm(screen);
        SettingsTestSupport.waitFor(() -> ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(!shown, CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode());
        // After the restart, no user is logged in any more.
        assertEquals(null, com.android.business.user.UserModuleProxy.instance().getUserInfo());
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory("android.intent.category.LAUNCHER"));
    }
}
