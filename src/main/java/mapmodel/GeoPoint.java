package mapmodel;

import java.io.Serializable;

/**
 * A point on a map: latitude and longitude in degrees, and the coordinate system they are given
 * in (1 = WGS-84, 2 = BD-09, 3 = GCJ-02; 0 when the caller did not say).
 */
public class GeoPoint implements Serializable {
    public double latitude;
    public double longitude;
    private int coordType;

    public GeoPoint(double latitude, double longitude) {
        this(latitude, longitude, 0);
    }

    public GeoPoint(double latitude, double longitude, int coordType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.coordType = coordType;
    }

    public int getCoordType() {
        return coordType;
    }

    public int getCoordinateType() {
        return coordType;
    }
}
