package mapmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * What a line on the map is to look like: its points, width and colour.
 */
public class PolylineConfig {
    private List<GeoPoint> points = new ArrayList<>();
    private int width = 10;
    private int color = 0xff000000;

    public PolylineConfig points(List<GeoPoint> points) {
        this.points = new ArrayList<>(points);
        return this;
    }

    public PolylineConfig width(int width) {
        this.width = width;
        return this;
    }

    public PolylineConfig color(int color) {
        this.color = color;
        return this;
    }

    public List<GeoPoint> getPoints() {
        return points;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
