package com.android.business.adapter.mapexp;

/**
 * Map adapter that UserAdapterImp.getMapServerInfo switches to when the platform's map probe
 * answers error 25: the same queries as MapDataAdapterImp, with a map server address of its own.
 */
public class MapDataAdapterWebImpl extends MapDataAdapterImp {

    public static MapDataAdapterInterface getInstance() {
        return Instance.instance;
    }

    private static class Instance {
        static MapDataAdapterWebImpl instance = new MapDataAdapterWebImpl();
    }
}
