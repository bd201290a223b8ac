package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/*
 * Stand-in for Google's map SDK (Play services maps), which draws only with Play services on a
 * device. A plain object model with the members the app calls: the map is ready at once and keeps
 * its markers, lines, camera and style; nothing is drawn.
 */
public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(0, bitmap);
    }
}
