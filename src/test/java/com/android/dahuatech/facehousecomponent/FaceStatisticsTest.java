package com.android.dahuatech.facehousecomponent;

import static com.talberel.organiztreecomponent.TreeTestSupport.check;
import static com.talberel.organiztreecomponent.TreeTestSupport.open;
import static com.talberel.organiztreecomponent.TreeTestSupport.waitForRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dahuatech.facehousecomponent.channel.ChannelSelectActivity;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;

import stubs.platform.PlatformServer;

/**
 * Face statistics from the program's start as "system": the "Faces" module's page counts the
 * snapshots of the channels chosen in the face tree by gender per hour of today and by age group.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceStatisticsTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    private static JsonObject snapshot(String id, int hour, String gender, int age) {
        JsonObject snap = new JsonObject();
        snap.addProperty("id", id);
        snap.addProperty("channelId", "1000001$1$0$0");
        snap.addProperty("beginTime", String.valueOf(LocalDate.now().atTime(hour, 20).atZone(ZoneId.systemDefault()).toEpochSecond()));
        snap.addProperty("gender", gender);
        snap.addProperty("age", String.valueOf(age));
        return snap;
    }

    private static Chart<?> chart(View page, int box) throws InterruptedException {
        ViewGroup container = page.findViewById(box);
        AppWalker.waitFor(() -> container.getChildCount() == 1);
        return (Chart<?>) container.getChildAt(0);
    }

    private static float value(Chart<?> chart, int set, int x) {
        return ((DataSet<?>) chart.getData().getDataSetByIndex(set)).getEntryForIndex(x).getY();
    }

    @Test
    public void facesModuleCountsTheChosenChannelsSnapshotsByGenderAndAge() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")))).getAsJsonObject();
        JsonArray snapshots = new JsonArray();
        snapshots.add(snapshot("t1", 10, "1", 25));
        snapshots.add(snapshot("t2", 10, "2", 34));
        snapshots.add(snapshot("t3", 10, "1", 71));
        snapshots.add(snapshot("t4", 15, "0", 38));
        data.getAsJsonObject("faces").add("snapshots", snapshots);
        platform = new PlatformServer(data);
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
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
        waitForRow(tree, "Lobby");
        open(tree, "Lobby");
        waitForRow(tree, "Lobby NVR");
        open(tree, "Lobby NVR");
        waitForRow(tree, "Lobby entrance");
        check(tree, "Lobby entrance");
        AppWalker.click(tree.findViewById(com.talberel.padgrouptreecomponent.R.id.main_tree_confirm));
        assertTrue(channels.isFinishing());

        Chart<?> gender = chart(faces.getWindow().getDecorView(), com.velvara.dhchartsmodule.R.id.fl_statistics_first_chart);
        assertEquals(3, value(gender, 0, 10), 0);
        // the bands: everyone, women and men, men
        assertEquals(3, value(gender, 1, 10), 0);
        assertEquals(2, value(gender, 2, 10), 0);
        assertEquals(1, value(gender, 0, 15), 0);
        Chart<?> age = chart(faces.getWindow().getDecorView(), com.velvara.dhchartsmodule.R.id.fl_statistics_second_chart);
        assertEquals(1, value(age, 0, 2), 0);
        assertEquals(1, value(age, 0, 7), 0);

        // the marker of an hour names it and counts each gender
        gender.highlightValue(new Highlight(10, 3, 0), true);
        gender.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        View marker = (View) gender.getMarker();
        assertEquals("10:00", ((TextView) marker.findViewById(com.velvara.dhchartsmodule.R.id.tv_marker_view_title)).getText().toString());
        assertEquals("Male: 2", ((TextView) marker.findViewById(com.velvara.dhchartsmodule.R.id.tv_marker_view_value_first)).getText().toString());
        assertEquals("All: 3", ((TextView) marker.findViewById(com.velvara.dhchartsmodule.R.id.tv_marker_view_value_fourth)).getText().toString());
    }
}
