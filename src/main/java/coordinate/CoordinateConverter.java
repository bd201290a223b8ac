package coordinate;

import geo.coords.CoordTransform;
import mapmodel.GeoPoint;

/**
 * Conversions between WGS-84, GCJ-02 and BD-09, each taking and giving {latitude, longitude}.
 * The forward ones are those of geo.coords.CoordTransform; the way back to WGS-84 takes the
 * forward offset found at the converted point off it (good to about a metre).
 */
public class CoordinateConverter {

    public static double[] wgs84ToGcj02(double latitude, double longitude) {
        return toArray(CoordTransform.wgs84ToGcj02(latitude, longitude));
    }

    public static double[] gcj02ToWgs84(double latitude, double longitude) {
        GeoPoint shifted = CoordTransform.wgs84ToGcj02(latitude, longitude);
        return new double[]{latitude * 2 - shifted.latitude, longitude * 2 - shifted.longitude};
    }

    public static double[] gcj02ToBd09(double latitude, double longitude) {
        return toArray(CoordTransform.gcj02ToBd09(latitude, longitude));
    }

    public static double[] bd09ToGcj02(double latitude, double longitude) {
        return toArray(CoordTransform.bd09ToGcj02(latitude, longitude));
    }

    public static double[] wgs84ToBd09(double latitude, double longitude) {
        return toArray(CoordTransform.wgs84ToBd09(new GeoPoint(latitude, longitude)));
    }

    public static double[] bd09ToWgs84(double latitude, double longitude) {
        double[] gcj = bd09ToGcj02(latitude, longitude);
        return gcj02ToWgs84(gcj[0], gcj[1]);
    }

    private static double[] toArray(GeoPoint point) {
        return new double[]{point.latitude, point.longitude};
    }
}
