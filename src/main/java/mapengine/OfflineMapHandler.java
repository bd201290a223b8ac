package mapengine;

import java.util.List;

/**
 * Offline maps of an engine: the cities it holds and can fetch.
 */
public interface OfflineMapHandler {
    interface OfflineMapListener {
        void onOfflineMapUpdate(int type, int state);
    }

    void setOnOfflineMapListener(OfflineMapListener listener);

    List<Object> getLocalOfflineCities();

    List<Object> getOfflineCities();
}
