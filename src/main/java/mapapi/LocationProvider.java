package mapapi;

import mapmodel.LocationInfo;

/**
 * The location a map page listens to, as the app's map view (CommonMap) hands it on from the
 * engine's location source (mapengine.LocationProvider).
 */
public interface LocationProvider {

    interface LocationListener {
        void onLocationReceived(LocationInfo locationInfo);

        default void onLocationStatusChanged(boolean ready) {
        }
    }
}
