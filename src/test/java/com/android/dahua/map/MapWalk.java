package com.android.dahua.map;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

/** The map tests' way in: the program's start up to the main page, and the map on a screen. */
public class MapWalk {

    /** The Google map (stand-in) under the screen's map view. */
    public static GoogleMap sdkMap(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(com.mm.dss.vims.R.id.google_mapview)).getMapAsync(m -> map[0] = m);
        return map[0];
    }
}
