/*
 * A handle to a line an engine drew, carrying its colour, width and points. setPoints and remove
 * forward to the owning MapController using this handle's id. The points are copied both in the
 * constructor and in setPoints.
 */
package mapmodel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mapengine.MapController;
import mapengine.PolylineEvent;

/**
 * A line that an engine drew: its id there, colour, width and points. Changes go to the engine.
 */
public class PolylineInfo implements PolylineEvent {
    /**
     * A random UUID made per instance, so two handles for identical lines still have different
     * ids.
     */
    private final String id = UUID.randomUUID().toString();
    private final int color;
    private final int width;
    private List<GeoPoint> points;
    private final MapController owner;

    public PolylineInfo(int color, int width, List<GeoPoint> points, MapController owner) {
        this.color = color;
        this.width = width;
        this.points = new ArrayList<>(points);
        this.owner = owner;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setPoints(List<GeoPoint> points) {
        // The copy keeps later changes to the caller's list out of this handle. The same copy is
        // stored and sent to the owner, so getPoints returns the list the engine was given.
        this.points = new ArrayList<>(points);
        owner.updatePolyline(id, this.points);
    }

    @Override
    public List<GeoPoint> getPoints() {
        // Returns the stored list itself, not a copy.
        return points;
    }

    @Override
    public void remove() {
        owner.remove(id);
    }
}
