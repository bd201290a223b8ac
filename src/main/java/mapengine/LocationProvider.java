/*
 * Defines what a position source offers: starting and restarting, options, the latest point, and
 * three listener slots for fixes, geocode results and address suggestions. Results arrive through
 * the listeners, not as return values of the start calls.
 */
package mapengine;

import mapmodel.GeoCodeResult2;
import mapmodel.GeoPoint;
import mapmodel.LocationInfo;
import mapmodel.LocationOptions;
import mapmodel.ReverseGeoCodeResult2;
import mapmodel.SuggestionList;

/**
 * A source of the device's position (and, where the engine has it, of address look-ups).
 */
public interface LocationProvider {
    interface LocationListener {
        void onReceiveLocation(LocationInfo info);
    }

    interface GeoCodeListener {
        void onGetGeoCodeResult(GeoCodeResult2 result);

        void onGetReverseGeoCodeResult(ReverseGeoCodeResult2 result);
    }

    interface SuggestionListener {
        void onGetSuggestionResult(SuggestionList result);
    }

    /**
     * Fixes arrive through the listener given to setOnLocationListener.
     */
    void startLocating();

    void restartLocating();

    void setLocationInfo(LocationOptions options);

    /**
     * The latest position, or null before any fix in LocationProviderImpl.
     */
    GeoPoint getLocationData();

    void setOnLocationListener(LocationListener listener);

    void setOnGetGeoCodeResultListener(GeoCodeListener listener);

    void setOnGetSuggestionResultListener(SuggestionListener listener);
}
