package mapapi;

import android.view.MotionEvent;

import mapmodel.GeoPoint;
import mapmarker.MarkerEvent;
import mapevent.MapEvent;

/**
 * The map events a map page listens to, as the app's map view (CommonMap) hands them on from the
 * engine (mapengine.MapController): a camera move starts, the zoom changes while it moves, the camera
 * stops; a click on the map or on a marker; a touch; the map is loaded.
 */
public interface MapController {

    interface MapStatusListener {
        /** A camera move starts. */
        void onMapStatusReset(MapEvent event);

        /** The camera moves (the zoom may change). */
        void onZoomChanged(MapEvent event);

        /** The camera stopped. */
        void onMapStatusChanged(MapEvent event);
    }

    interface MapClickListener {
        void onMapClick(GeoPoint point);
    }

    interface MarkerClickListener {
        boolean onMarkerClick(MarkerEvent marker);
    }

    interface MapStateListener {
        void onMapLoaded(boolean success);
    }

    interface MapTouchListener {
        void onMapTouch(MotionEvent event);
    }
}
