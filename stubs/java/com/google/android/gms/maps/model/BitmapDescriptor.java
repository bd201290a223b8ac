package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/*
 * Stand-in for Google's map SDK (Play services maps), which draws only with Play services on a
 * device. A plain object model with the members the app calls: the map is ready at once and keeps
 * its markers, lines, camera and style; nothing is drawn.
 */
public final class BitmapDescriptor {
    final int resourceId;
    final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
