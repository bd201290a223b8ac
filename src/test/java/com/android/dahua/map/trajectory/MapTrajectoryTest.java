/*
 * Drives the track screen for one vehicle after a login. It opens the screen with a channel point
 * carrying the car's starting position, sends two GPS update broadcasts, and checks that the live
 * polyline grows and that the camera follows. It then fills the history popup with a one-minute
 * range, queries the platform and polls until a second polyline, the history line, appears, along
 * with two more markers.
 */
package com.android.dahua.map.trajectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.android.business.entity.GPSAlarmInfo;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.dahua.map.MapWalk;
import com.google.android.gms.maps.GoogleMap;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import broadcast.BroadcastSender;
import stubs.platform.PlatformServer;

/**
 * Job 5: a vehicle's track from the program's start: the live line from GPS pushes, following
 * the car, and the history line of a time range from the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTrajectoryTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Builds a GPS push with the same device id as the car opened in the test; only latitude and
     * longitude vary between pushes.
     */
    private static GPSAlarmInfo fix(double lat, double lng) {
        GPSAlarmInfo gps = new GPSAlarmInfo();
        gps.setDeviceId("1000002");
        gps.setLatidude(lat);
        gps.setLongitude(lng);
        return gps;
    }

    @Test
    public void liveLineFollowsTheCarAndHistoryLineComesFromThePlatform() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        EMapChannelPoint car = new EMapChannelPoint();
        car.setDeviceCode("1000002");
        car.setGPSX(116.3970);
        car.setGPSY(39.9080);
        // The channel point is put in a Bundle, and that Bundle is itself the intent extra under
        // the same key.
        Bundle args = new Bundle();
        args.putSerializable("Key_Map_ChannelEntity", car);
        Activity track = AppWalker.start(new Intent(main, MapTrajectoryActivity.class).putExtra("Key_Map_ChannelEntity", args));
        GoogleMap map = MapWalk.sdkMap(track);
        // At start only the car's marker shows, and the camera stands on its GPSY, the latitude;
        // GPSX holds the longitude.
        assertEquals(1, map.getMarkers().size());
        assertEquals(39.9080, map.getCameraPosition().target.latitude, 1e-9);

        // Each push is idled before the next, so the screen handles them in order.
        for (double[] at : new double[][]{{39.9100, 116.4000}, {39.9120, 116.4030}}) {
            Bundle extras = new Bundle();
            extras.putSerializable("GPSInfo", fix(at[0], at[1]));
            BroadcastSender.send("CHANNEL_ACTION_GPS_UPDATE", extras, track);
            AppWalker.idle();
        }
        // The starting point plus two pushes gives 3 points on a single line; the camera latitude
        // must be within 0.01 of the last fix.
        assertEquals(1, map.getPolylines().size());
        assertEquals(3, map.getPolylines().get(0).getPoints().size());
        assertEquals(39.9120, map.getCameraPosition().target.latitude, 1e-2);

        AppWalker.click(track.findViewById(R.id.btn_history));
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Both times are formatted in the JVM's default time zone, 60000 ms apart, so the range is
        // one minute.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        ((EditText) popup.getContentView().findViewById(R.id.edit_trajectory_start)).setText(format.format(new Date(1700000000000L)));
        ((EditText) popup.getContentView().findViewById(R.id.edit_trajectory_end)).setText(format.format(new Date(1700000060000L)));
        AppWalker.click(popup.getContentView().findViewById(R.id.btn_trajectory_query));
        // The query answers asynchronously, so the loop idles the main looper every 20 ms until a
        // second polyline shows or 5 seconds pass.
        long end = System.currentTimeMillis() + 5000;
        while (map.getPolylines().size() < 2 && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(20);
        }
        // The history line is the second polyline, with 2 points; markers go from 1 to 3, and the
        // history button stays selected.
        assertEquals(2, map.getPolylines().get(1).getPoints().size());
        assertEquals(3, map.getMarkers().size());
        assertTrue(track.findViewById(R.id.btn_history).isSelected());
    }
}
