/*
 * Robolectric tests of the alarm tab after a login as "guard" to a local PlatformServer. They
 * cover the list and its paging, the filter screen with its type wheels, source tree, stay-rule
 * list and custom time range, plus claiming, forwarding, the ADAS tab and detail pages. setUp
 * reads the recent-alarm data, adds extra fixtures only for the test whose name asks for them,
 * starts the server and logs in. Tests then edit that same JsonObject to change what the server
 * answers and read back what a handling wrote into it. openEvents, find, row, pick and handlings
 * are the shared steps; find and row are also used by AlarmLiveFeedTest.
 */
package com.talberel.alarm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TimePicker;
import android.widget.VideoView;
import android.view.View;
import android.view.ViewGroup;

import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.MsgGroupInfo;
import com.android.business.message.MessageModuleImpl;
import com.talberel.organiztreecomponent.TreeTestSupport;
import com.talberel.organiztreecomponent.fragment.MainTreeFragment;
import com.talberel.alarm.activity.AlarmClaimActivity;
import com.talberel.alarm.activity.AlarmDealActivity;
import com.talberel.alarm.activity.AlarmUserActivity;
import com.android.dahua.dhplaymodule.playback.VideoViewActivity;
import com.talberel.settingcomponet.ability.SettingComponentAbilityIndex;
import com.talberel.ui.dialog.BottomWheelDialog;

import alarm.AlarmHelper;

import com.google.gson.JsonObject;
import com.mm.dss.app.AppWalker;
import com.talberel.alarm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * The alarm tab from the program's start after a login as "guard" (menu right 002006): the event
 * list loads the platform's alarms of the last week with their type, level, source, time and
 * status.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmTabTest {
    /**
     * The server's data. The tests rely on the server seeing edits to this object after it starts
     * (new alarms, a copied rule alarm) and on handlings being written back into it.
     */
    private JsonObject data;
    private PlatformServer platform;
    private Activity main;
    /**
     * Gives setUp the running test's name, so a fixture can be added for one test only.
     */
    @Rule
    public TestName name = new TestName();

    @Before
    public void setUp() throws Exception {
        data = AlarmTestData.recentAlarms();
        // These alarms and the extra resource must be in the data before the server starts and the
        // guard logs in; that test then expects 5 + 2 = 7 rows at the first load.
        if (name.getMethodName().equals("aCustomRangeAndASourceFromTheTreeReloadTheList")) {
            addLobbySmokeAlarms();
        }
        platform = new PlatformServer(data);
        main = AppWalker.loginToMainPage(platform, "guard", "guard123");
        assertNotNull(main);
    }

    @After
    public void tearDown() {
        // Each setUp builds a new server, so every test stops its own.
        platform.stop();
    }

    /** Opens the tab and waits for the event list's first page; returns the list. */
    private RecyclerView openEvents() throws Exception {
        return openEvents(5);
    }

    /**
     * Clicks the tab label's parent and waits up to 15000 ms until the list's adapter exists and
     * holds exactly count rows; the same count in both places keeps each test's first query
     * finished before it goes on.
     */
    private RecyclerView openEvents(int count) throws Exception {
        View tab = AppWalker.findText(main.getWindow().getDecorView(), main.getString(R.string.alarm_tab));
        assertNotNull(tab);
        AppWalker.click((View) tab.getParent());
        RecyclerView list = main.findViewById(R.id.recycler_messages);
        // the first load may wait behind the other work the login started
        AppWalker.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count, 15000);
        return list;
    }

    /**
     * Depth-first search: each fragment is tested before its own child manager is searched, and
     * the first instance of type wins. It returns null when no fragment in the tree matches.
     */
    static Fragment find(FragmentManager manager, Class<?> type) {
        for (Fragment fragment : manager.getFragments()) {
            Fragment found = type.isInstance(fragment) ? fragment : find(fragment.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * measure(0, 0) is UNSPECIFIED in both directions; the 1080×4000 layout then makes the layout
     * manager build views for rows down to 4000 pixels. findViewByPosition gives null for a row
     * beyond that.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void theAlarmTabListsThePlatformsAlarms() throws Exception {
        RecyclerView list = openEvents();
        List<String> texts = AppWalker.texts(main.getWindow().getDecorView());
        // The tab strip's labels appear as texts anywhere in the window.
        assertTrue(texts.containsAll(Arrays.asList("Event", "Fence", "ADAS")));
        // newest first: source, level, type; then the time, and the unhandled mark
        assertEquals(Arrays.asList("Lobby Camera 2", "High", "Stay number over limit"), AppWalker.texts(row(list, 0)).subList(0, 3));
        // Row 0's mark is VISIBLE. Row 2's is INVISIBLE, not GONE, so it keeps its place in the
        // row's layout.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.img_handle_status).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.img_handle_status).getVisibility());
    }

    @Test
    public void aRefreshLoadsTheNewAlarmsTwentyAtATimeAndLoadMoreTheRest() throws Exception {
        RecyclerView list = openEvents();
        // Twenty copies of A-001 dated within the last minute, all newer than the five existing
        // alarms, are added after the first load so only the refresh sees them.
        AlarmTestData.addAlarms(data, 20);
        // The EventFragment instance is cast to AlarmFragment to reach its onRefresh and
        // onLoadMore.
        AlarmFragment events = (AlarmFragment) find(((FragmentActivity) main).getSupportFragmentManager(), EventFragment.class);
        events.onRefresh();
        // Idling inside the condition pumps the main looper so the adapter updates posted by the
        // query can land; the refresh replaces the list with one page of 20 rows.
        AppWalker.waitFor(() -> {
            AppWalker.idle();
            return list.getAdapter().getItemCount() == 20;
        });
        events.onLoadMore();
        // The next page brings the remaining 25 − 20 = 5 older alarms, and they are appended.
        AppWalker.waitFor(() -> {
            AppWalker.idle();
            return list.getAdapter().getItemCount() == 25;
        });
    }

    @Test
    public void theFilterReloadsTheListWithTheHandledAlarmsOnly() throws Exception {
        RecyclerView list = openEvents();
        AppWalker.click(main.findViewById(R.id.ivFilter));
        AppWalker.click(main.findViewById(R.id.item_handle_status));
        // The wheel shown for the handle-status row; index 1 is picked and confirmed.
        DialogFragment wheel = AppWalker.dialog(main);
        ((BottomWheelDialog) wheel).setSelectedIndex(1);
        AppWalker.click(wheel.getDialog().findViewById(R.id.tv_wheel_confirm));
        AppWalker.click(main.findViewById(R.id.btn_alarm_query));
        // One alarm passes the filter; index 2 of its texts is the type, since a row lists source,
        // level and type first.
        AppWalker.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Motion detection", AppWalker.texts(row(list, 0)).get(2));
        // The filter icon's selected state is asserted once the query has run.
        assertTrue(main.findViewById(R.id.ivFilter).isSelected());
    }

    @Test
    public void afterARecreationTheFilterOpensTheShownPagesSearch() throws Exception {
        openEvents();
        // main is replaced by the recreated activity; the filter must still open the search with
        // its handle-status row.
        main = AppWalker.controller(main).recreate().get();
        AppWalker.idle();
        AppWalker.click(main.findViewById(R.id.ivFilter));
        assertNotNull(main.findViewById(R.id.item_handle_status));
    }

    @Test
    public void aLongPressClaimsAnAlarmThatTheTaskButtonThenLists() throws Exception {
        RecyclerView list = openEvents();
        // The long press shows the popup that AlarmFragment keeps in its private popupMenu field;
        // reflection reaches it to pick menu items without drawing the popup.
        row(list, 0).performLongClick();
        AppWalker.idle();
        Field popup = AlarmFragment.class.getDeclaredField("popupMenu");
        popup.setAccessible(true);
        PopupMenu menu = (PopupMenu) popup.get(find(((FragmentActivity) main).getSupportFragmentManager(), EventFragment.class));
        menu.getMenu().performIdentifierAction(R.id.item_menu_claim, 0);
        // Row 0 is A-005, the newest alarm. The claim counts as done once the server has written
        // handleStatus "3" into the data.
        AppWalker.waitFor(() -> "3".equals(AlarmTestData.alarm(data, "A-005").get("handleStatus").getAsString()));
        menu.getMenu().performIdentifierAction(R.id.item_menu_deal, 0);
        // The deal item starts AlarmDealActivity; getNextStartedActivity also takes it off
        // Robolectric's queue, so the next started activity is the one the task button opens.
        assertEquals(AlarmDealActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        AppWalker.click(main.findViewById(R.id.img_message_task));
        Activity claimed = AppWalker.next(main, 5000);
        assertTrue(claimed instanceof AlarmClaimActivity);
        RecyclerView claimedList = claimed.findViewById(R.id.recycler_messages);
        AppWalker.waitFor(() -> claimedList.getAdapter() != null && claimedList.getAdapter().getItemCount() == 1);
        // The claim screen lists only the one claimed alarm, the stay-number alarm from row 0.
        assertEquals("Stay number over limit", AppWalker.texts(row(claimedList, 0)).get(2));
    }

    @Test
    public void theSettingsVoiceSwitchReachesTheAlarmUnit() throws Exception {
        // the list's first query ends before the platform stops (its error would reach the next test)
        openEvents();
        // The settings index switch drives AlarmHelper's refreshing state both ways.
        SettingComponentAbilityIndex.setAlarmVoiceEnable(true);
        assertTrue(AlarmHelper.getInstance().isRefreshing());
        SettingComponentAbilityIndex.setAlarmVoiceEnable(false);
        assertFalse(AlarmHelper.getInstance().isRefreshing());
    }

    /** The wheel dialog the filter shows last: picks its row and confirms. */
    private void pick(int row) {
        // Keeps the last BottomWheelDialog in the fragment list, which is the latest one shown. A
        // wheel must be showing, or wheel stays null for the next line.
        BottomWheelDialog wheel = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            wheel = fragment instanceof BottomWheelDialog ? (BottomWheelDialog) fragment : wheel;
        }
        wheel.setSelectedIndex(row);
        AppWalker.click(wheel.getDialog().findViewById(R.id.tv_wheel_confirm));
    }

    /** Before the guard's login: two motion alarms of the lobby NVR's alarm input, 55 and 25 minutes ago, which the guard may see. */
    private void addLobbySmokeAlarms() {
        // Two copies of A-001 named S-0 and S-1: i=0 is dated now−3300 s (55 min ago) and i=1
        // now−3300+1800 = now−1500 s (25 min ago). Both are on the alarm-input channel
        // 1000001$3$0$0 and have a channel name of their own.
        for (int i = 0; i < 2; i++) {
            JsonObject alarm = AlarmTestData.alarm(data, "A-001").deepCopy();
            alarm.addProperty("alarmCode", "S-" + i);
            alarm.addProperty("alarmDate", String.valueOf(System.currentTimeMillis() / 1000 - 3300 + i * 1800));
            alarm.addProperty("channelId", "1000001$3$0$0");
            alarm.addProperty("channelName", "Lobby smoke alarm");
            data.getAsJsonObject("alarms").getAsJsonArray("list").add(alarm);
        }
        // The second entry of users gains the new channel in its resources.
        data.getAsJsonArray("users").get(1).getAsJsonObject().getAsJsonArray("resources").add("1000001$3$0$0");
    }

    @Test
    public void aCustomRangeAndASourceFromTheTreeReloadTheList() throws Exception {
        RecyclerView list = openEvents(7);
        AppWalker.click(main.findViewById(R.id.ivFilter));
        // type: "Video alarms", then "Motion detection"
        AppWalker.click(main.findViewById(R.id.item_alarm_type));
        List<String> groups = new ArrayList<>();
        // The type wheel's row for a group is one past its index in getAllBaseMsgGroups, which is
        // why the picks add 1. The second pick(0) takes the first row of the next wheel.
        for (MsgGroupInfo group : MessageModuleImpl.getInstance().getAllBaseMsgGroups()) {
            groups.add(group.getName());
        }
        pick(groups.indexOf("Video alarms") + 1);
        pick(0);
        // source: the lobby NVR, checked in the alarm tree, which sends its alarm input
        AppWalker.click(main.findViewById(R.id.item_alarm_source));
        // The source row opens MainTreeFragment. Lobby is opened, and the NVR is checked once its
        // row has loaded.
        View tree = find(((FragmentActivity) main).getSupportFragmentManager(), MainTreeFragment.class).getView();
        TreeTestSupport.waitForRow(tree, "Lobby");
        TreeTestSupport.open(tree, "Lobby");
        TreeTestSupport.waitForRow(tree, "Lobby NVR");
        TreeTestSupport.check(tree, "Lobby NVR");
        AppWalker.click(tree.findViewById(com.talberel.padgrouptreecomponent.R.id.main_tree_confirm));
        // The source row's second text shows the alarm-input channel's name rather than the NVR's.
        assertEquals("Lobby smoke alarm", AppWalker.texts(main.findViewById(R.id.item_alarm_source)).get(1));
        // time: custom, from 40 minutes ago
        ((GridView) main.findViewById(R.id.grid_time_check)).performItemClick(null, 4, 4);
        AppWalker.click(main.findViewById(R.id.layout_start_time));
        // The range start is 40 minutes ago. updateDate also covers a start that falls on the
        // previous day.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, -40);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's custom view holds one container whose children are the date picker (index
        // 0) and the time picker (index 1).
        ViewGroup pickers = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((DatePicker) pickers.getChildAt(0)).updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) pickers.getChildAt(1)).setHour(start.get(Calendar.HOUR_OF_DAY));
        ((TimePicker) pickers.getChildAt(1)).setMinute(start.get(Calendar.MINUTE));
        AppWalker.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        AppWalker.click(main.findViewById(R.id.btn_alarm_query));
        // S-0 at 55 minutes is before the 40-minute start, and the video channels' alarms fail the
        // type and source filters, which leaves one row.
        AppWalker.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // S-1: the video channels' alarms and the older S-0 are left out
        assertEquals(Arrays.asList("Lobby smoke alarm", "High", "Motion detection"), AppWalker.texts(row(list, 0)).subList(0, 3));
    }

    @Test
    public void stayRulesChosenAsTheSourceKeepOnlyTheirAlarms() throws Exception {
        RecyclerView list = openEvents();
        // another stay-number alarm of the same channel, raised by a rule the guard does not pick
        JsonObject other = AlarmTestData.alarm(data, "A-005").deepCopy();
        // The copy is added after the first load, so only the filtered query meets it. It shares
        // A-005's channel, so only the rule choice can keep it out.
        other.addProperty("alarmCode", "S-9");
        other.addProperty("ruleId", 9);
        data.getAsJsonObject("alarms").getAsJsonArray("list").add(other);
        AppWalker.click(main.findViewById(R.id.ivFilter));
        AppWalker.click(main.findViewById(R.id.item_alarm_type));
        List<String> groups = new ArrayList<>();
        for (MsgGroupInfo group : MessageModuleImpl.getInstance().getAllBaseMsgGroups()) {
            groups.add(group.getName());
        }
        // As in the custom-range test, the group's row is its index plus one, and the second
        // wheel's row 0 follows.
        pick(groups.indexOf("Stay number") + 1);
        pick(0);
        // source: the rule list; "Lobby stay" checked
        AppWalker.click(main.findViewById(R.id.item_alarm_source));
        ListView rules = main.findViewById(R.id.list_stay_rules);
        // The rule list loads asynchronously; its first item is checked and confirmed.
        AppWalker.waitFor(() -> rules.getAdapter() != null && rules.getAdapter().getCount() > 0);
        rules.performItemClick(null, 0, 0);
        AppWalker.click(main.findViewById(R.id.btn_stay_rule_sure));
        AppWalker.click(main.findViewById(R.id.btn_alarm_query));
        AppWalker.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The one remaining row is the original A-005, whose source is Lobby Camera 2.
        assertEquals("Lobby Camera 2", AppWalker.texts(row(list, 0)).get(0));
    }

    /** The handlings the handling screen's wheel offers, after a tap on its handling row. */
    private static List<String> handlings(Activity deal) {
        // Opens the handling wheel and returns the second picker's displayed values. The
        // NumberPicker is the second child of the confirm button's parent. The wheel is left open,
        // so a caller can take it with AppWalker.dialog.
        AppWalker.click(deal.findViewById(R.id.item_handle_type));
        View confirm = AppWalker.dialog(deal).getDialog().findViewById(R.id.tv_wheel_confirm);
        return Arrays.asList(((NumberPicker) ((ViewGroup) confirm.getParent()).getChildAt(1)).getDisplayedValues());
    }

    @Test
    public void anEventAlarmIsForwardedToAUserFoundBySearch() throws Exception {
        RecyclerView list = openEvents();
        // Row 4 is the oldest of the five, A-001; its detail page leads to the handling screen.
        AppWalker.click(row(list, 4));
        Activity detail = AppWalker.next(main, 5000);
        AppWalker.click(detail.findViewById(R.id.btn_alarm_handle));
        Activity deal = AppWalker.next(detail, 5000);
        assertEquals(Arrays.asList("Processed", "Ignored", "Forward"), handlings(deal));
        BottomWheelDialog wheel = (BottomWheelDialog) AppWalker.dialog(deal);
        // Index 2 is "Forward", the third value of the list just asserted.
        wheel.setSelectedIndex(2);
        AppWalker.click(wheel.getDialog().findViewById(R.id.tv_wheel_confirm));
        // the users who may see the alarm's channel, less the guard: the search keeps "system"
        Activity users = AppWalker.next(deal, 5000);
        assertTrue(users instanceof AlarmUserActivity);
        RecyclerView userList = users.findViewById(R.id.recycler_users);
        // The candidate list starts with one user.
        AppWalker.waitFor(() -> userList.getAdapter().getItemCount() == 1);
        ((EditText) users.findViewById(R.id.txt_search_input)).setText("adm");
        // The search filters at once on each setText: "adm" matches no one, while "SYS" still
        // matches "system", so matching ignores case.
        assertEquals(0, userList.getAdapter().getItemCount());
        ((EditText) users.findViewById(R.id.txt_search_input)).setText("SYS");
        AppWalker.click(row(userList, 0));
        // Robolectric does not route a result between activities on its own, so the user screen's
        // result code and intent are delivered to the deal screen by hand.
        shadowOf(deal).receiveResult(users.getIntent(), shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        assertTrue(AppWalker.texts(deal.findViewById(R.id.item_user_select)).contains("system"));
        ((AlarmDealActivity) deal).onTitleClick(1);
        // the screen closes once the handling is kept and announced
        AppWalker.waitFor(deal::isFinishing);
        // After the submit, the server has stored the forward on A-001 as handleStatus "3" with
        // "system" as handleUser.
        assertEquals("3", AlarmTestData.alarm(data, "A-001").get("handleStatus").getAsString());
        assertEquals("system", AlarmTestData.alarm(data, "A-001").get("handleUser").getAsString());
    }

    @Test
    public void anAdasAlarmsDetailPlaysItsVideoAndOffersNoForward() throws Exception {
        openEvents();
        AppWalker.click(AppWalker.findText(main.getWindow().getDecorView(), "ADAS"));
        // The ADAS tab has its own fragment and list, found through the fragment tree; the wait
        // ends when "Bus 1" appears.
        RecyclerView list = find(((FragmentActivity) main).getSupportFragmentManager(), AdasAlarmFragment.class).requireView().findViewById(R.id.recycler_messages);
        AppWalker.waitFor(() -> list.getAdapter() != null && AppWalker.texts(list).contains("Bus 1"));
        AppWalker.click(row(list, 0));
        Activity detail = AppWalker.next(main, 5000);
        assertTrue(AppWalker.texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Bus 1", "Smoking Warning")));
        // the alarm's video, from its attachments on the vehicle server
        AppWalker.waitFor(() -> detail.findViewById(R.id.img_link_record_play) != null);
        AppWalker.click(row(detail.findViewById(R.id.recycler_alarm_media), 0));
        Activity video = AppWalker.next(detail, 5000);
        assertTrue(video instanceof VideoViewActivity);
        String path = shadowOf((VideoView) ((ViewGroup) video.findViewById(R.id.ll_video_view)).getChildAt(0)).getVideoPath();
        // The server's port changes from run to run, so the video path is matched with \d+ for the
        // port.
        assertTrue(path, path.matches("https://127\\.0\\.0\\.1:\\d+/upload/alarm/D-001\\.mp4"));
        AppWalker.click(detail.findViewById(R.id.btn_alarm_handle));
        // Unlike the event alarm, an ADAS alarm's handling wheel ends at "Ignored".
        assertEquals(Arrays.asList("Processed", "Ignored"), handlings(AppWalker.next(detail, 5000)));
    }

    @Test
    public void aFaceAlarmWithoutItsFacePictureOpensWithThePlaceholder() throws Exception {
        // The face picture URL is removed before the first load, so A-004 already lacks it when
        // the list and detail load it.
        AlarmTestData.alarm(data, "A-004").getAsJsonObject("face").remove("detectionImageUrl");
        RecyclerView list = openEvents();
        // Row 1 is A-004, the second newest alarm.
        AppWalker.click(row(list, 1));
        Activity detail = AppWalker.next(main, 5000);
        // "P-7" on the detail page shows its face data has loaded before the photo is checked.
        AppWalker.waitFor(() -> AppWalker.texts(detail.getWindow().getDecorView()).contains("P-7"));
        android.widget.ImageView photo = detail.findViewById(R.id.img_person_card_photo);
        // The photo falls back to the default drawable, identified by the resource it was created
        // from.
        assertEquals(R.drawable.icon_default_photo_bg, shadowOf(photo.getDrawable()).getCreatedFromResId());
    }
}
