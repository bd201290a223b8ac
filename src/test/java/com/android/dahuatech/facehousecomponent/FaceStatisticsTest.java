/*
 * Tests face statistics from login as "system" against a PlatformServer. Its snapshots are
 * replaced by the ones each test builds. openWithLobbyEntrance opens the "Faces" module, chooses
 * the "Lobby entrance" channel in the channel tree and returns the faces activity. The tests read
 * chart entries by data set and slot: gender per hour, age group, the marker's texts, and today's
 * slot on the week and month pages. They also check the date label and the period its picker
 * loads. setUp resets the StatisticsManager singleton, and the platform is assigned only when a
 * test opens the statistics page.
 */
package com.android.dahuatech.facehousecomponent;

import static com.talberel.organiztreecomponent.TreeTestSupport.check;
import static com.talberel.organiztreecomponent.TreeTestSupport.open;
import static com.talberel.organiztreecomponent.TreeTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.dahuatech.facehousecomponent.channel.ChannelSelectActivity;
import com.android.dahuatech.facehousecomponent.statistics.FaceStatisticsFrameFrg;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import statistics.StatisticsManager;
import stubs.platform.PlatformServer;

/**
 * Face statistics from the program's start as "system": the "Faces" module's page counts the
 * snapshots of the channels chosen in the face tree by gender (per hour of a day, per day of a week
 * or month) and by age group; the date label's picker chooses the period.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceStatisticsTest {
    private PlatformServer platform;

    /** As in a new process: no page or channels kept from an earlier visit. */
    @Before
    public void setUp() {
        // The manager is a singleton that outlives a test, so the page and channel codes are reset
        // here.
        StatisticsManager.getInstance().setCurrentPage(0);
        StatisticsManager.getInstance().getCurrentChannelCodes().clear();
    }

    @After
    public void tearDown() {
        // The platform is assigned only in openWithLobbyEntrance, so every test calls that method.
        platform.stop();
    }

    /**
     * Every snapshot is on channel 1000001$1$0$0 and begins at hour:20 in the system zone, sent as
     * epoch seconds in a string. For hour 10, 10:20 falls in slot 10 of the day chart.
     */
    private static JsonObject snapshot(String id, LocalDate day, int hour, String gender, int age) {
        JsonObject snap = new JsonObject();
        snap.addProperty("id", id);
        snap.addProperty("channelId", "1000001$1$0$0");
        snap.addProperty("beginTime", String.valueOf(day.atTime(hour, 20).atZone(ZoneId.systemDefault()).toEpochSecond()));
        snap.addProperty("gender", gender);
        snap.addProperty("age", String.valueOf(age));
        return snap;
    }

    private static Chart<?> chart(View page, int box) throws InterruptedException {
        ViewGroup container = page.findViewById(box);
        // The container is polled until it holds exactly one child, the chart.
        AppWalker.waitFor(() -> container.getChildCount() == 1);
        return (Chart<?>) container.getChildAt(0);
    }

    private static float value(Chart<?> chart, int set, int x) {
        // Reads the y value of entry x in data set number set.
        return ((DataSet<?>) chart.getData().getDataSetByIndex(set)).getEntryForIndex(x).getY();
    }

    /** The page the statistics frame shows. */
    private static View page(Activity faces) {
        // The page is found from the fragment tagged host_fragment, then the frame in frg_layout,
        // then its fragment map at the current position.
        FaceStatisticsFrameFrg frame = (FaceStatisticsFrameFrg) ((FragmentActivity) faces).getSupportFragmentManager()
                .findFragmentByTag("host_fragment").getChildFragmentManager().findFragmentById(R.id.frg_layout);
        return frame.getStatisticsDataFragmentMap().get(frame.getMCurrentPosition()).getView();
    }

    /** Shows the frame's page of this tab and waits until its gender chart counts total in slot x. */
    private static View showPage(Activity faces, int tab, int x, float total) throws InterruptedException {
        // Tab 0 means staying on the page already shown; any other value is the string resource of
        // the tab to click.
        if (tab != 0) {
            AppWalker.click(AppWalker.findText(faces.getWindow().getDecorView(), faces.getString(tab)));
        }
        // The wait polls until the chart exists, has data and has an entry at x whose value equals
        // total. The counts are whole numbers, so exact float equality holds.
        AppWalker.waitFor(() -> {
            ViewGroup box = page(faces).findViewById(com.velvara.dhchartsmodule.R.id.fl_statistics_first_chart);
            Chart<?> chart = box.getChildCount() == 1 ? (Chart<?>) box.getChildAt(0) : null;
            return chart != null && chart.getData() != null && x < ((DataSet<?>) chart.getData().getDataSetByIndex(0)).getEntryCount()
                    && value(chart, 0, x) == total;
        });
        return page(faces);
    }

    private static String label(View page) {
        return ((TextView) page.findViewById(com.velvara.dhchartsmodule.R.id.tv_statistics_time)).getText().toString();
    }

    /** Logs in as "system", opens the face statistics and chooses the lobby entrance channel. */
    private Activity openWithLobbyEntrance(JsonObject... snaps) throws Exception {
        // The platform data is read from the JSON file, and faces.snapshots is replaced with the
        // given snapshots before the server starts.
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")))).getAsJsonObject();
        JsonArray snapshots = new JsonArray();
        for (JsonObject snap : snaps) {
            snapshots.add(snap);
        }
        data.getAsJsonObject("faces").add("snapshots", snapshots);
        platform = new PlatformServer(data);
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        // Every touchable whose texts contain the Faces label is clicked.
        for (View view : main.getWindow().getDecorView().getTouchables()) {
            if (AppWalker.texts(view).contains(main.getString(R.string.str_face))) {
                AppWalker.click(view);
            }
        }
        Activity faces = AppWalker.next(main, 5000);
        AppWalker.click(AppWalker.findText(faces.getWindow().getDecorView(), faces.getString(R.string.face_statistics_channels)));
        Activity channels = AppWalker.next(faces, 5000);
        assertTrue(channels instanceof ChannelSelectActivity);
        View tree = channels.findViewById(R.id.fl_channel_select);
        // Each row is awaited before it is opened or checked, because opening a row loads its
        // children later.
        waitForRow(tree, "Lobby");
        open(tree, "Lobby");
        waitForRow(tree, "Lobby NVR");
        open(tree, "Lobby NVR");
        waitForRow(tree, "Lobby entrance");
        check(tree, "Lobby entrance");
        AppWalker.click(tree.findViewById(com.talberel.padgrouptreecomponent.R.id.main_tree_confirm));
        // The confirm button closes the channel picker, and the chosen channel goes to the
        // statistics page.
        assertTrue(channels.isFinishing());
        return faces;
    }

    @Test
    public void facesModuleCountsTheChosenChannelsSnapshotsByGenderAndAgeOnEachPage() throws Exception {
        LocalDate today = LocalDate.now();
        // At hour 10 there are genders "1", "2" and "1", and at hour 15 there is "0". Slot 10
        // therefore counts 3 for everyone, 3 for women and men and 2 for men, and slot 15 counts 1
        // for everyone only.
        Activity faces = openWithLobbyEntrance(snapshot("t1", today, 10, "1", 25), snapshot("t2", today, 10, "2", 34),
                snapshot("t3", today, 10, "1", 71), snapshot("t4", today, 15, "0", 38));
        Chart<?> gender = chart(faces.getWindow().getDecorView(), com.velvara.dhchartsmodule.R.id.fl_statistics_first_chart);
        assertEquals(3, value(gender, 0, 10), 0);
        // the bands: everyone, women and men, men
        assertEquals(3, value(gender, 1, 10), 0);
        assertEquals(2, value(gender, 2, 10), 0);
        assertEquals(1, value(gender, 0, 15), 0);
        Chart<?> age = chart(faces.getWindow().getDecorView(), com.velvara.dhchartsmodule.R.id.fl_statistics_second_chart);
        // Of the four ages, one falls in age slot 2 and one in age slot 7.
        assertEquals(1, value(age, 0, 2), 0);
        assertEquals(1, value(age, 0, 7), 0);

        // the marker of an hour names it and counts each gender
        gender.highlightValue(new Highlight(10, 3, 0), true);
        gender.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        View marker = (View) gender.getMarker();
        assertEquals("10:00", ((TextView) marker.findViewById(com.velvara.dhchartsmodule.R.id.tv_marker_view_title)).getText().toString());
        assertEquals("Male: 2", ((TextView) marker.findViewById(com.velvara.dhchartsmodule.R.id.tv_marker_view_value_first)).getText().toString());
        assertEquals("All: 3", ((TextView) marker.findViewById(com.velvara.dhchartsmodule.R.id.tv_marker_view_value_fourth)).getText().toString());

        // the week and month pages load the chosen channels' counts when shown: today's slot
        showPage(faces, com.velvara.dhchartsmodule.R.string.statistics_weekly, today.getDayOfWeek().getValue() % 7, 4);
        // The month slot is the day of the month minus 1: the 15th is slot 14.
        showPage(faces, com.velvara.dhchartsmodule.R.string.statistics_monthly, today.getDayOfMonth() - 1, 4);
    }

    @Test
    public void dateLabelShowsThePeriodAndItsPickerChoosesTheOneLoaded() throws Exception {
        LocalDate today = LocalDate.now();
        LocalDate newYear = today.withDayOfYear(1);
        LocalDate lastMonth = today.minusMonths(1).withDayOfMonth(5);
        // The first snapshot is on January 1 and the second on the 5th of the previous month, both
        // at 9:20.
        Activity faces = openWithLobbyEntrance(snapshot("j1", newYear, 9, "1", 30), snapshot("m5", lastMonth, 9, "2", 30));
        // The day page's label is today's ISO date.
        assertEquals(today.toString(), label(page(faces)));

        // the week page's picker starts at January's first week
        LocalDate sunday = today.minusDays(today.getDayOfWeek().getValue() % 7);
        int newYearSlot = newYear.getDayOfWeek().getValue() % 7;
        // The wait is for the current week's page, loaded with 0 in the slot after January 1's.
        View week = showPage(faces, com.velvara.dhchartsmodule.R.string.statistics_weekly, (newYearSlot + 1) % 7, 0);
        assertEquals(sunday + " ~ " + sunday.plusDays(6), label(week));
        AppWalker.click(week.findViewById(com.velvara.dhchartsmodule.R.id.tv_statistics_time));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The Sunday starting January 1's week: if January 1 is a Thursday (slot 4), the Sunday is
        // 4 days earlier, in the previous December.
        LocalDate firstSunday = newYear.minusDays(newYearSlot);
        showPage(faces, 0, newYearSlot, 1);
        assertEquals(firstSunday + " ~ " + firstSunday.plusDays(6), label(week));

        // the month page's date picker: last month
        View month = showPage(faces, com.velvara.dhchartsmodule.R.string.statistics_monthly, 4, 0);
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy-MM")), label(month));
        AppWalker.click(month.findViewById(com.velvara.dhchartsmodule.R.id.tv_statistics_time));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0);
        ((DatePicker) wheels.getChildAt(0)).updateDate(lastMonth.getYear(), lastMonth.getMonthValue() - 1, 5);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, slot 4 shows the one snapshot from the 5th of last month.
        showPage(faces, 0, 4, 1);
        assertEquals(lastMonth.format(DateTimeFormatter.ofPattern("yyyy-MM")), label(month));
    }
}
