/*
 * Stand-in for Baidu's map and location SDK (BaiduLBS), which no registry here serves: only the
 * members the app calls.
 */
package com.baidu.mapapi.search.geocode;

/** Holds the listener of address searches; the app starts none, so none is answered. */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }
}
