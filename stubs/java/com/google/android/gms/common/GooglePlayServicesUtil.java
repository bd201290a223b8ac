package com.google.android.gms.common;

import android.content.Context;

/*
 * Stand-in for Google's map SDK (Play services maps), which draws only with Play services on a
 * device. A plain object model with the members the app calls: the map is ready at once and keeps
 * its markers, lines, camera and style; nothing is drawn.
 */
public class GooglePlayServicesUtil {
    /** 0 = success: the stand-in map is always there */
    public static int isGooglePlayServicesAvailable(Context context) {
        return 0;
    }
}
