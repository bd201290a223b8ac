/*
 * Robolectric tests of the passenger-flow module, started from the main page after logging in as
 * "system". setUp resets the PassengerFlowManager singleton. platformWithTodaysCounts adds three
 * records dated today to the platform data. Each test opens the module from the main page, picks
 * channels or a rule, and reads chart values from the fragment at the pager's current position
 * through value. The first test picks two channels in the tree side panel with the TreeTestSupport
 * helpers. The second switches to rule mode from the title popup and then checks that the mode and
 * page survive reopening the module.
 */
package com.talberel.passengerflowcomponent;

import static com.talberel.organiztreecomponent.TreeTestSupport.check;
import static com.talberel.organiztreecomponent.TreeTestSupport.open;
import static com.talberel.organiztreecomponent.TreeTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.dss.app.AppWalker;
import com.talberel.passengerflowcomponent.activity.DorreVioActivity;
import com.talberel.passengerflowcomponent.activity.DorreVioRuleActivity;
import com.talberel.ui.title.CommonTitle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;

import flow.PassengerFlowManager;
import stubs.platform.PlatformServer;

/**
 * The passenger-flow module from the program's start as "system": counts of channels picked in
 * the tree side panel, or of a rule picked in rule mode, on the day/week/month/year pages.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerFlowPagesTest {
    /**
     * Set by platformWithTodaysCounts and stopped in tearDown.
     */
    private PlatformServer platform;

    /** As in a new process: no mode or page kept from an earlier visit. */
    @Before
    public void setUp() {
        // PassengerFlowManager keeps its mode and page between openings, so each test resets them
        // to start in channel mode on the first page.
        PassengerFlowManager.getInstance().setSavedState(false);
        PassengerFlowManager.getInstance().setMode(0);
        PassengerFlowManager.getInstance().setCurrentPosition(0);
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /** The platform's data with today's count records of the two lobby channels. */
    private PlatformServer platformWithTodaysCounts() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")))).getAsJsonObject();
        JsonArray records = new JsonArray();
        // Hour 8 gets 12 in and 2 out; hour 9 gets 7 in and 5 out here plus 3 in and 1 out on the
        // second channel: 22 in and 8 out over the day.
        records.add(record("1000001$1$0$0", "08:10:00", 12, 2));
        records.add(record("1000001$1$0$0", "09:30:00", 7, 5));
        records.add(record("1000001$1$0$1", "09:45:00", 3, 1));
        // Replaces any records list under "passengerFlow" in the file's data.
        data.getAsJsonObject("passengerFlow").add("records", records);
        // Also kept in the field so tearDown stops it.
        return platform = new PlatformServer(data);
    }

    private static JsonObject record(String channel, String time, int entered, int exited) {
        JsonObject record = new JsonObject();
        record.addProperty("channelId", channel);
        record.addProperty("channelName", channel);
        // Prefixes today's ISO date, for example "2024-05-01 08:10:00", so the records fall on the
        // day of the run.
        record.addProperty("time", LocalDate.now() + " " + time);
        record.addProperty("entered", entered);
        record.addProperty("exited", exited);
        return record;
    }

    private static Activity openModule(Activity main) {
        // Clicks every touchable view whose texts include the module's name, then waits up to 5000
        // ms for the next activity.
        for (View view : main.getWindow().getDecorView().getTouchables()) {
            if (AppWalker.texts(view).contains(main.getString(R.string.passenger_flow_module_name))) {
                AppWalker.click(view);
            }
        }
        return AppWalker.next(main, 5000);
    }

    private static String title(Activity activity) {
        return ((CommonTitle) activity.findViewById(R.id.ct_passenger_flow_title)).getmTitle().getText().toString();
    }

    private static ViewPager pager(Activity activity) {
        return activity.findViewById(R.id.fly_container).findViewById(R.id.vp_passenger_flow_frame);
    }

    /** The values of a data set of the chart on the current page (0 first chart, 1 second). */
    private static float value(Activity activity, int chart, int set, int x) throws InterruptedException {
        // The chart page is the child fragment at the pager's current index inside the fragment in
        // fly_container.
        View page = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.fly_container)
                .getChildFragmentManager().getFragments().get(pager(activity).getCurrentItem()).getView();
        ViewGroup box = page.findViewById(chart == 0 ? R.id.fl_statistics_first_chart : R.id.fl_statistics_second_chart);
        // The chart view is added to its box once data arrives, so the read waits for that one
        // child.
        AppWalker.waitFor(() -> box.getChildCount() == 1);
        DataSet<?> data = (DataSet<?>) ((Chart<?>) box.getChildAt(0)).getData().getDataSetByIndex(set);
        // Returns the y value of the entry at index x of the chosen data set.
        return data.getEntryForIndex(x).getY();
    }

    @Test
    public void channelsPickedInTheTreeShowTheirCountsOnTheDayAndMonthPages() throws Exception {
        Activity main = AppWalker.loginToMainPage(platformWithTodaysCounts(), "system", "admin123");
        Activity flow = openModule(main);
        assertTrue(String.valueOf(flow), flow instanceof DorreVioActivity);
        assertEquals(flow.getString(R.string.passenger_flow_query_by_channel), title(flow));

        // The select text opens the tree side panel in fly_expand, which the TreeTestSupport
        // helpers drive like the tree page.
        AppWalker.click(AppWalker.findText(flow.getWindow().getDecorView(), flow.getString(R.string.passenger_flow_select)));
        View tree = flow.findViewById(R.id.fly_expand);
        waitForRow(tree, "Lobby");
        open(tree, "Lobby");
        waitForRow(tree, "Lobby NVR");
        open(tree, "Lobby NVR");
        waitForRow(tree, "Lobby desk");
        // These two channels hold all three of today's records.
        check(tree, "Lobby entrance");
        check(tree, "Lobby desk");
        AppWalker.click(tree.findViewById(com.talberel.padgrouptreecomponent.R.id.main_tree_confirm));

        // the day page: entered and exited per hour, staying at the end of the day
        assertEquals(12, value(flow, 0, 0, 8), 0);
        assertEquals(10, value(flow, 0, 0, 9), 0);
        assertEquals(6, value(flow, 0, 1, 9), 0);
        // The second chart's last hour holds those still inside: 22 entered minus 8 exited is 14.
        assertEquals(14, value(flow, 1, 0, 23), 0);

        // the month page loads when chosen: today's slot holds the day's total
        pager(flow).setCurrentItem(2);
        AppWalker.idle();
        // Month entries start at day 1, so on the 15th today's slot is index 14 and holds the
        // day's 22.
        assertEquals(22, value(flow, 0, 0, LocalDate.now().getDayOfMonth() - 1), 0);
    }

    @Test
    public void ruleModeFromTheTitleShowsTheChosenRulesCountsAndReopensOnTheSamePage() throws Exception {
        Activity main = AppWalker.loginToMainPage(platformWithTodaysCounts(), "system", "admin123");
        Activity flow = openModule(main);
        // Tapping the title text opens a popup window that offers the two query modes.
        AppWalker.click(((CommonTitle) flow.findViewById(R.id.ct_passenger_flow_title)).getmTitle());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppWalker.click(AppWalker.findText(popup.getContentView(), flow.getString(R.string.passenger_flow_query_by_rule)));
        assertEquals(flow.getString(R.string.passenger_flow_query_by_rule), title(flow));

        AppWalker.click(AppWalker.findText(flow.getWindow().getDecorView(), flow.getString(R.string.passenger_flow_select)));
        // Select starts the rule page for a result; the test starts that activity itself from the
        // recorded intent.
        Intent request = shadowOf(flow).getNextStartedActivityForResult().intent;
        Activity rules = AppWalker.start(request);
        assertTrue(rules instanceof DorreVioRuleActivity);
        RecyclerView list = rules.findViewById(R.id.rv_passenger_flow_rule);
        // The list holds two rules once loaded; measure and layout below create their rows for the
        // click.
        AppWalker.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        AppWalker.click(list.getChildAt(0));
        AppWalker.click(rules.findViewById(R.id.tv_rly_passenger_flow_rule_sure));
        // Hands the rule page's result code and intent to the passenger-flow page, as when
        // returning from it.
        shadowOf(flow).receiveResult(request, shadowOf(rules).getResultCode(), shadowOf(rules).getResultIntent());
        AppWalker.idle();

        // rule 1 counts both lobby channels
        assertEquals(10, value(flow, 0, 0, 9), 0);
        assertEquals(14, value(flow, 1, 0, 23), 0);
        pager(flow).setCurrentItem(1);
        AppWalker.idle();
        // getDayOfWeek gives Monday 1 to Sunday 7, so % 7 puts Sunday at index 0 and Wednesday at
        // index 3.
        assertEquals(22, value(flow, 0, 0, LocalDate.now().getDayOfWeek().getValue() % 7), 0);

        // the module opens again in rule mode on the week page
        flow.finish();
        // setUp does not run again within the test, so the kept rule mode and week page are still
        // in the manager.
        Activity again = openModule(main);
        AppWalker.idle();
        assertEquals(flow.getString(R.string.passenger_flow_query_by_rule), title(again));
        assertEquals(1, pager(again).getCurrentItem());
    }
}
