/*
 * Drives the Google map engine through one sequence under Robolectric: location permission and a
 * simulated GPS location first, then the engine is built and initialised and the SDK map is taken
 * from the engine's own MapView. The test then adds and taps a marker, draws and shortens a line,
 * moves and zooms the camera, and reads my location, comparing each against the SDK map's state.
 * Positions are checked against CoordTransform rather than fixed numbers, and the steps share one
 * engine and one map, so their order matters.
 */
package com.velvara.android.googlemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.content.Context;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import geo.coords.CoordTransform;
import geo.coords.MapConfig;
import mapengine.PolylineEvent;
import mapmodel.GeoPoint;
import mapmodel.MarkerOptions2;
import mapmodel.PolylineConfig;
import mapmarker.MarkerEvent;

/**
 * The Google engine on the map stand-in: a WGS-84 point reaches the map in GCJ-02, a Baidu point
 * too; a line follows its handle; a tap on a marker reaches the page's listener with the app's
 * marker; my location comes from Android's location service.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleMapEngineTest {

    @Test
    public void pointsLinesClicksAndMyLocationGoThroughTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // Permission, an enabled GPS provider and a simulated location are in place before the
        // engine starts, so getMyLocationData at the end has a location to return.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9087);
        here.setLongitude(116.3975);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);
        MapConfig.getInstance().setMapType(1);

        GoogleMap engine = new GoogleMap(app, null);
        boolean[] ready = new boolean[1];
        // The callback records the success flag; the assertion right after it shows initialise
        // reports synchronously here.
        engine.initialize(app, success -> ready[0] = success, 0, null);
        assertTrue(ready[0]);
        com.google.android.gms.maps.GoogleMap[] sdk = new com.google.android.gms.maps.GoogleMap[1];
        ((MapView) engine.findViewById(R.id.google_mapview)).getMapAsync(map -> sdk[0] = map);

        MarkerEvent[] clicked = new MarkerEvent[1];
        engine.setOnMarkerClickListener(marker -> {
            clicked[0] = marker;
            return true;
        });
        // The third GeoPoint argument picks the source frame: this point is checked against
        // wgs84ToGcj02, the line's points below, built with 2, against bd09ToGcj02.
        MarkerEvent marker = engine.addMarker(new MarkerOptions2().position(new GeoPoint(39.9087, 116.3975, 1)));
        Marker onMap = sdk[0].getMarkers().get(0);
        GeoPoint gcj = CoordTransform.wgs84ToGcj02(39.9087, 116.3975);
        assertEquals(gcj.latitude, onMap.getPosition().latitude, 1e-9);
        assertEquals(gcj.longitude, onMap.getPosition().longitude, 1e-9);
        // A shift of more than 0.001 degrees shows the point was converted and not passed through
        // as given.
        assertTrue(Math.abs(onMap.getPosition().longitude - 116.3975) > 0.001);
        sdk[0].clickMarker(onMap);
        // The listener receives the very MarkerEvent addMarker returned, so the engine maps the
        // SDK's marker back to its own object.
        assertSame(marker, clicked[0]);
        marker.remove();
        // Removing the app's marker also removes it from the SDK map.
        assertTrue(sdk[0].getMarkers().isEmpty());

        List<GeoPoint> track = Arrays.asList(new GeoPoint(39.9087, 116.3975, 2), new GeoPoint(39.91, 116.40, 2));
        PolylineEvent line = engine.addPolyline(new PolylineConfig().width(10).color(0xff4a9efb).points(track));
        LatLng first = sdk[0].getPolylines().get(0).getPoints().get(0);
        assertEquals(CoordTransform.bd09ToGcj02(39.9087, 116.3975).latitude, first.latitude, 1e-9);
        // setPoints replaces the SDK polyline's points, leaving one.
        line.setPoints(track.subList(0, 1));
        assertEquals(1, sdk[0].getPolylines().get(0).getPoints().size());

        engine.setOnMapStatusChangeListener(new mapengine.MapController.MapStatusListener() {
            @Override
            public void onMapStatusChangeStart(mapmodel.ZoomEvent event) {
            }

            @Override
            public void onMapStatusChange(mapmodel.ZoomEvent event) {
            }

            @Override
            public void onMapStatusChangeFinish(mapmodel.ZoomEvent event) {
            }
        });
        // The camera moves to zoom 15, and one zoomIn step takes the SDK camera to 16.
        engine.animateTo(new GeoPoint(39.9087, 116.3975, 3), 15f);
        assertEquals(15f, engine.getMapZoom(), 0f);
        engine.zoomIn();
        assertEquals(16f, sdk[0].getCameraPosition().zoom, 0f);

        // The latitude equals the simulated 39.9087, with no frame conversion applied.
        assertEquals(39.9087, engine.getMyLocationData().latitude, 1e-9);
    }
}
