package mapengine;

import android.graphics.Point;

import mapmodel.GeoPoint;

/**
 * What a map engine answers about its map: type, zoom, where a screen point lies, my location.
 */
public interface MapQuery {
    int getMapType();

    float getMapZoom();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    GeoPoint getMyLocationData();

    GeoPoint screenToLatLng(Point screenPt);

    boolean isMapServiceAvailable();

    String getMapApprovalNumber();
}
