package mapevent;

import com.android.business.entity.emap.EMapPoint;

import java.util.List;

/**
 * The points of the GIS map's view (GisMapFragment's loader result, posted to CommonMapFragment):
 * cluster tells whether the points are the clusters and channels of the region (markers that open)
 * or one count marker that only zooms; null points leave the map as it is.
 */
public class QueryResult {
    private final boolean cluster;
    private final List<EMapPoint> points;
    private int count;

    public QueryResult(boolean cluster, List<EMapPoint> points) {
        this.cluster = cluster;
        this.points = points;
    }

    public boolean isCluster() {
        return cluster;
    }

    public List<EMapPoint> getPoints() {
        return points;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /** The channel count of the view behind a count marker. */
    public int getInterval() {
        return count;
    }
}
