package mapengine;

import java.util.List;

import mapmodel.GeoPoint;

/**
 * A line on the map, as addPolyline returns it.
 */
public interface PolylineEvent {
    String getId();

    void setPoints(List<GeoPoint> points);

    List<GeoPoint> getPoints();

    void remove();
}
