package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/*
 * Stand-in for Google's map SDK (Play services maps), which draws only with Play services on a
 * device. A plain object model with the members the app calls: the map is ready at once and keeps
 * its markers, lines, camera and style; nothing is drawn.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    /** Web Mercator: the world is 256 * 2^zoom pixels wide, the camera target in the middle */
    private double scale() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(double longitude) {
        return (longitude + 180) / 360;
    }

    private static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng location) {
        double s = scale();
        int px = (int) Math.round((x(location.longitude) - x(camera.target.longitude)) * s + width / 2.0);
        int py = (int) Math.round((y(location.latitude) - y(camera.target.latitude)) * s + height / 2.0);
        return new Point(px, py);
    }

    public LatLng fromScreenLocation(Point point) {
        double s = scale();
        double wx = x(camera.target.longitude) + (point.x - width / 2.0) / s;
        double wy = y(camera.target.latitude) + (point.y - height / 2.0) / s;
        double longitude = wx * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy))));
        return new LatLng(latitude, longitude);
    }
}
