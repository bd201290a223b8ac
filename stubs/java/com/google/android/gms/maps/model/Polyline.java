package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for Google's map SDK (Play services maps), which draws only with Play services on a
 * device. A plain object model with the members the app calls: the map is ready at once and keeps
 * its markers, lines, camera and style; nothing is drawn.
 */
public final class Polyline {
    private final com.google.android.gms.maps.GoogleMap map;
    private List<LatLng> points;
    private final float width;
    private final int color;

    public Polyline(com.google.android.gms.maps.GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        map.removePolyline(this);
    }
}
