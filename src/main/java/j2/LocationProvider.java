package j2;

import k2.GeoCodeResult2;
import k2.GeoPoint;
import k2.LocationInfo;
import k2.LocationOptions;
import k2.ReverseGeoCodeResult2;
import k2.SuggestionList;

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

    void startLocating();

    void restartLocating();

    void setLocationInfo(LocationOptions options);

    GeoPoint getLocationData();

    void setOnLocationListener(LocationListener listener);

    void setOnGetGeoCodeResultListener(GeoCodeListener listener);

    void setOnGetSuggestionResultListener(SuggestionListener listener);
}
