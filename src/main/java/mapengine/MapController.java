/*
 * Defines the contract a map engine implements for the app's map layer. initialize reports its
 * outcome through StatusListener. addMarker and addPolyline return handles, and later changes
 * address them by id string through updateMarkerPosition, setMarkerIcon, removeMarker,
 * updatePolyline and remove. MarkerInfo and PolylineInfo call these methods back on their owning
 * controller. Each listener setter has one matching callback interface.
 */
package mapengine;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import mapmodel.GeoPoint;
import mapmodel.LocationInfo;
import mapmodel.MarkerOptions2;
import mapmodel.PolylineConfig;
import mapmodel.ZoomEvent;
import mapmarker.MarkerEvent;

/**
 * What a map engine (Google, Baidu) offers the app's map layer: markers, lines, camera, gestures
 * and the listeners of the map's events.
 */
public interface MapController {

    /** told once the engine is ready (true) or could not start (false) */
    interface StatusListener {
        void onMapInitialized(boolean success);
    }

    interface MapStatusListener {
        void onMapStatusChangeStart(ZoomEvent event);

        void onMapStatusChange(ZoomEvent event);

        void onMapStatusChangeFinish(ZoomEvent event);
    }

    interface MarkerClickListener {
        boolean onMarkerClick(MarkerEvent marker);
    }

    interface MapClickListener {
        void onMapClick(GeoPoint point);
    }

    interface MapDoubleClickListener {
        void onMapDoubleClick(GeoPoint point);
    }

    interface MapLongClickListener {
        void onMapLongClick(GeoPoint point);
    }

    interface MapTouchListener {
        void onTouch(MotionEvent event);
    }

    interface MapLoadedListener {
        void onMapLoaded();
    }

    interface MapRenderListener {
        void onMapRenderFinished();
    }

    /**
     * The outcome is reported through mapState's onMapInitialized.
     */
    void initialize(Context context, StatusListener mapState, int internations, String key);

    /**
     * The returned handle's id is the key that removeMarker, updateMarkerPosition, setMarkerIcon
     * and hideOverlay take.
     */
    MarkerEvent addMarker(MarkerOptions2 options);

    void removeMarker(String markerId);

    void updateMarkerPosition(String markerId, GeoPoint geoPoint);

    void setMarkerIcon(String markerId, View view);

    void hideOverlay(String markerId);

    /**
     * PolylineInfo passes its own id to updatePolyline and remove when its points change or it is
     * removed.
     */
    PolylineEvent addPolyline(PolylineConfig config);

    void updatePolyline(String polylineId, List<GeoPoint> locations);

    /**
     * Takes a polyline id; markers are removed through removeMarker instead.
     */
    void remove(String polylineId);

    void setMapType(int mapType);

    void setMyLocationButtonEnabled(boolean enable);

    void setMyLocationEnabled(boolean enable);

    void setMyLocationData(LocationInfo info);

    void setMapOptionEnabled(boolean show);

    /**
     * The maximum comes first and the minimum second.
     */
    void setZoomLimits(float max, float min);

    void setCompassEnabled(boolean enable);

    void setRotateGesturesEnabled(boolean enable);

    void setScrollGesturesEnabled(boolean enable);

    void setZoomGesturesEnabled(boolean enable);

    void setAllGesturesEnabled(boolean enabled);

    void setOverlookingGesturesEnable(boolean enabled);

    void setTrafficEnabled(boolean enable);

    void setZoomControlsEnabled(boolean enable);

    void setCustomStyle(Object customStyleOptionId);

    void zoomIn();

    void zoomOut();

    void animateTo(GeoPoint geoPoint, float zoomLevel);

    void setOnMapStatusChangeListener(MapStatusListener listener);

    void setOnMarkerClickListener(MarkerClickListener listener);

    void setOnMapClickListener(MapClickListener listener);

    void setOnMapDoubleClickListener(MapDoubleClickListener listener);

    void setOnMapLongClickListener(MapLongClickListener listener);

    void setOnMapTouchListener(MapTouchListener listener);

    void setOnMapLoadedCallback(MapLoadedListener listener);

    void setOnMapRenderCallback(MapRenderListener listener);
}
