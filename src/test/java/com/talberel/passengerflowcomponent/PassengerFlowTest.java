/*
 * Runs the passenger-flow screens and data calls against a stub platform that is loaded from a
 * JSON file before each test and stopped after it. The first test logs in and opens the rule list.
 * It waits until the list holds the platform's two rules, selects one and opens its detail. It
 * then feeds a delete push through the manager and checks that both the list and the manager's
 * rule list drop to rule 1. The second test reads one day's counts per channel and per rule, puts
 * the rule's hourly entries into a bar chart, and reads the marker's texts after a highlighted
 * draw.
 */
package com.talberel.passengerflowcomponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.business.common.PushMessageCode;
import com.android.business.entity.passenger.PassengerFlowInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.mm.dss.app.AppWalker;
import com.talberel.passengerflowcomponent.activity.DorreVioRuleActivity;
import com.talberel.passengerflowcomponent.activity.DorreVioRuleDetailActivity;
import com.talberel.passengerflowcomponent.view.DorreVioMarkerView;
import com.velvara.dhchartsmodule.CustomBarChart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dorrevio.DorreVioManager;
import stubs.platform.PlatformServer;

/**
 * Passenger flow after a login from the program's start as "system" (menu right 002010): the
 * platform's rules, a rule's detail, rule pushes, and a day's counts as the data of a bar chart.
 */
@RunWith(RobolectricTestRunner.class)
public class PassengerFlowTest {
    /**
     * Stub platform the app talks to; it is built in setUp and stopped in tearDown, so each test
     * starts with a fresh one.
     */
    private PlatformServer platform;

    @Before
    public void setUp() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
    }

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Polls every 20 ms, for up to about ten seconds, until the rule list's adapter holds exactly
     * count rows, and lets pending app work run through AppWalker.idle between polls. The assert
     * after the loop fails the test if the count never arrives. The measure and layout calls give
     * the list a 1000 by 2000 area so that it creates child rows, which getChildAt needs before a
     * row can be clicked.
     */
    private static RecyclerView waitForRows(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rv_passenger_flow_rule);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() != count && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            AppWalker.idle();
        }
        assertEquals(count, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void rulesComeFromThePlatformOpenTheirDetailAndFollowPushes() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        Activity rules = AppWalker.start(new Intent(main, DorreVioRuleActivity.class));
        RecyclerView list = waitForRows(rules, 2);
        TextView sure = rules.findViewById(R.id.tv_rly_passenger_flow_rule_sure);
        // The confirm button starts disabled and becomes enabled only after a rule row is clicked.
        assertFalse(sure.isEnabled());
        AppWalker.click(list.getChildAt(0));
        assertTrue(sure.isEnabled());

        // The detail text inside the first row opens the next activity, which is waited for up to
        // 5000 ms. Its name, remark and channel count belong to the rule shown in that row.
        AppWalker.click(list.getChildAt(0).findViewById(R.id.tv_item_passenger_flow_rule_detail));
        Activity detail = AppWalker.next(rules, 5000);
        assertTrue(detail instanceof DorreVioRuleDetailActivity);
        assertEquals("Lobby occupancy", ((TextView) detail.findViewById(R.id.tv_passenger_flow_rule_detail_name)).getText().toString());
        assertEquals("Counts people in the lobby", ((TextView) detail.findViewById(R.id.tv_passenger_flow_rule_detail_remarks_value)).getText().toString());
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_passenger_flow_rule_channels)).getAdapter().getCount());

        // A push deleting rule 2, as the push feed hands it to the watchers.
        DorreVioManager.getInstance().notify(rules, new Intent(), PushMessageCode.CMD_DELETE_PEOPLE_FLOW_RULE.getValue(), "", "{\"ruleIds\":[2]}");
        // Getting back to one row shows that the push reached the open list screen. The manager's
        // own rule list, asked again, must then hold only rule 1.
        waitForRows(rules, 1);
        List<PassengerRuleInfo> kept = DorreVioManager.getInstance().loadRuleList(0, 999, false, "");
        assertEquals(1, kept.get(0).getRuleId());

        // With a row still selected, the confirm button finishes the rule screen.
        AppWalker.click(sure);
        assertTrue(rules.isFinishing());
    }

    @Test
    public void dayCountsOfChannelsAndOfARuleShowInTheChartMarker() throws Exception {
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        // The per-channel result holds 24 hourly subtotals. The checks cover the entries at index
        // 8, the day's entered and exited totals, and the held count at index 23.
        PassengerFlowInfo byChannel = DorreVioManager.getInstance().getCountsByChannels("day", "2026-12-16",
                Arrays.asList("1000001$1$0$0"));
        assertEquals(24, byChannel.getEnteredSubtotalList().size());
        assertEquals(12, (int) byChannel.getEnteredSubtotalList().get(8));
        assertEquals(19, byChannel.getEnteredTotal());
        assertEquals(7, byChannel.getExitedTotal());
        assertEquals(12, (int) byChannel.getHoldTotalList().get(23));
        // The query by rule for the same day must return its own totals, which differ from those
        // of the channel query.
        PassengerFlowInfo byRule = DorreVioManager.getInstance().getCountsByRule("day", "2026-12-16", 1);
        assertEquals(22, byRule.getEnteredTotal());
        assertEquals(14, (int) byRule.getHoldTotalList().get(23));

        // The chart is built by hand from the rule's entered subtotals, one bar per index, so a
        // bar's x value equals its hour index.
        CustomBarChart chart = new CustomBarChart(main);
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < byRule.getEnteredSubtotalList().size(); i++) {
            entries.add(new BarEntry(i, byRule.getEnteredSubtotalList().get(i)));
        }
        chart.setData(new BarData(new BarDataSet(entries, "entered")));
        DorreVioMarkerView marker = new DorreVioMarkerView(0, 0, byRule, main);
        chart.setMarker(marker);
        // Highlighting x 9 with y 10 on data set 0, then drawing into a 100 by 100 bitmap, makes
        // the chart refresh the marker for that bar. The title then reads 09:00, and the two value
        // rows read the localized enter and exit labels followed by 10 and 6.
        chart.highlightValue(new Highlight(9, 10, 0), true);
        chart.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        assertEquals("09:00", ((TextView) marker.findViewById(R.id.tv_passenger_flow_marker_view_title)).getText().toString());
        assertEquals(main.getString(R.string.passenger_flow_flow_enter) + 10,
                ((TextView) marker.findViewById(R.id.tv_passenger_flow_marker_view_value_first)).getText().toString());
        assertEquals(main.getString(R.string.passenger_flow_flow_exit) + 6,
                ((TextView) marker.findViewById(R.id.tv_passenger_flow_marker_view_value_second)).getText().toString());
    }
}
