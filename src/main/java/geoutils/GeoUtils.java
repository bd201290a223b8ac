package geoutils;

import com.baidu.mapapi.model.LatLng;

import mapmodel.GeoPoint;

/** Positions of the Baidu engine as the app's map points. */
public class GeoUtils {
    /** A missing position stays null. */
    public static GeoPoint toGeoPoint(LatLng latLng) {
        return latLng == null ? null : new GeoPoint(latLng.latitude, latLng.longitude);
    }
}
