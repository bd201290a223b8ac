/*
 * Opens the one-point sign screen the way the app's map helper does after a real login, then reads
 * that screen's Google map through MapWalk. It checks that the marker and camera match the
 * coordinate handed to startSign, that the zoom buttons move by whole levels, and that the
 * location button recentres on a simulated GPS fix. The platform server started inside the test is
 * stopped in tearDown.
 */
package com.android.dahua.map.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.android.dahua.map.MapWalk;
import com.google.android.gms.maps.GoogleMap;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mapstyle.MapStyleHelper;
import stubs.platform.PlatformServer;

/**
 * Job 4: a point on the map, from the program's start (login to the platform stand-in), opened as
 * the map ability opens it (MapStyleHelper.startSign).
 */
@RunWith(RobolectricTestRunner.class)
public class MapSignTest {
    private PlatformServer platform;

    /**
     * Runs after each test, even one that fails, and assumes the test got far enough to assign
     * platform.
     */
    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void onePointOnTheMapWithZoomAndLocationButtons() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        // The sign is started through the helper rather than an Intent, so the screen gets
        // whatever extras the helper builds; AppWalker.next then returns the activity that main
        // started, with 5000 passed as its limit.
        MapStyleHelper.getInstance().startSign(main, 39.9087, 116.3975, "Gate 1");
        Activity sign = AppWalker.next(main, 5000);
        assertTrue(sign instanceof MapSignActivity);
        GoogleMap map = MapWalk.sdkMap(sign);
        // Exactly one marker, at the latitude given, with the camera centred on the longitude
        // given and zoom 15 to start.
        assertEquals(1, map.getMarkers().size());
        assertEquals(39.9087, map.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(116.3975, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(15f, map.getCameraPosition().zoom, 0.01f);

        // Each button press changes zoom by one level: 15 + 1 = 16, then 16 − 1 − 1 = 14.
        AppWalker.click(sign.findViewById(R.id.btn_larger));
        assertEquals(16f, map.getCameraPosition().zoom, 0.01f);
        AppWalker.click(sign.findViewById(R.id.btn_smaller));
        AppWalker.click(sign.findViewById(R.id.btn_smaller));
        assertEquals(14f, map.getCameraPosition().zoom, 0.01f);

        // my location: with the permission, the first fix moves the camera there
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is far from the sign's point, so a camera at its latitude can only come from the
        // location path.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        AppWalker.click(sign.findViewById(R.id.btn_location));
        // Lets the main looper run the queued work from the click before the camera is read.
        AppWalker.idle();
        assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-9);
        // Zoom is back at 15 although it was 14 before the tap, so the move to the fix sets its
        // own zoom.
        assertEquals(15f, map.getCameraPosition().zoom, 0.01f);
    }
}
