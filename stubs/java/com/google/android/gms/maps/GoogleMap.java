/*
 * Keeps a map's state in plain fields: the added markers and polylines in lists, the camera
 * position, the zoom limits, the map type, the style and one listener of each kind. A camera
 * update applies its move to the current position, clamps the zoom between the limits and then
 * calls the move-started, move and idle listeners in that order. click, longClick and clickMarker
 * hand a tap to the matching listener.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for Google's map SDK (Play services maps), which draws only with Play services on a
 * device. A plain object model with the members the app calls: the map is ready at once and keeps
 * its markers, lines, camera and style; nothing is drawn.
 */
public class GoogleMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 4f);
    private float minZoom = 2f;
    private float maxZoom = 21f;
    private int mapType = 1;
    private boolean myLocationEnabled;
    private boolean trafficEnabled;
    private MapStyleOptions style;
    private OnMarkerClickListener markerClickListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraIdleListener idleListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * The flag is only stored, whereas the library throws a SecurityException here when the app
     * lacks location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
    }

    public void setMinZoomPreference(float zoom) {
        minZoom = zoom;
    }

    public float getMaxZoomLevel() {
        return maxZoom;
    }

    public float getMinZoomLevel() {
        return minZoom;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** moves the camera at once (zoom kept within the limits) and tells the camera listeners */
    public void animateCamera(CameraUpdate update) {
        CameraPosition next = update.move.apply(camera);
        camera = new CameraPosition(next.target, Math.max(minZoom, Math.min(maxZoom, next.zoom)));
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(3);
        }
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    public void moveCamera(CameraUpdate update) {
        animateCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    /** the markers and lines on the map now */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void removeMarker(Marker marker) {
        markers.remove(marker);
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /**
     * The library reports whether the style JSON could be parsed; this stub keeps the options and
     * reports success only when the trimmed JSON starts with a bracket, so null options give
     * false.
     */
    public boolean setMapStyle(MapStyleOptions options) {
        style = options;
        return options != null && options.getJson().trim().startsWith("[");
    }

    public MapStyleOptions getMapStyle() {
        return style;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    /** the stand-in map is loaded as soon as it is ready */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    /** a tap on the map at a place: the marker there gets the click, or else the map */
    public void click(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    public void longClick(LatLng latLng) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(latLng);
        }
    }

    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
