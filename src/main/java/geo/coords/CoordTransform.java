/*
 * Converts points between WGS-84, GCJ-02 and BD-09 coordinates using the Krasovsky ellipsoid
 * constants below. wgs84ToGcj02 builds a latitude and a longitude offset from a polynomial plus
 * sine series around 105E 35N, and scales them from metres to degrees. BD-09 conversions shift and
 * slightly perturb the polar form of a GCJ-02 point. convertCoord chooses the chain of calls from
 * the point's coordinate type and the map type held in MapConfig.
 */
package geo.coords;

import mapmodel.GeoPoint;

public class CoordTransform {

    //限制国内
    private static double minLongitude = 72.004, maxLongitude = 137.8347;
    private static double minLatitude = 0.8293, maxLatitude = 55.8271;

    // 转换依赖
    private static  double a = 6378245.0;
    private static  double ee = 0.00669342162296594323;


    /**
     * latOffset passes x = longitude minus 105 and y = latitude minus 35 into these parameters, so
     * despite their names the first is the longitude offset.
     */
    private static final double transformLat(double latitude, double longitude){
        return -100.0D + 2.0D * latitude + 3.0D * longitude +
                0.2D *longitude * longitude + 0.1D * latitude * longitude +
                0.2D * Math.sqrt(Math.abs(latitude));
    }

    /**
     * Short-period sine term on x; the same expression is used in lonSineX.
     */
    private static final double latSineX(double latitude, double longitude){
        return (20.0D * Math.sin(6.0D * latitude * Math.PI) +
                20.0D * Math.sin(2.0D * latitude * Math.PI)) * 2.0D / 3.0D;
    }

    /**
     * Sine terms on y with periods 2 and 6 units.
     */
    private static final double latSineY(double latitude, double longitude){
        return (20.0D * Math.sin(longitude * Math.PI) +
                40.0D * Math.sin(longitude / 3.0D * Math.PI)) * 2.0D / 3.0D;
    }

    /**
     * Long-period sine terms on y; the amplitudes differ from those in lonSineYLong.
     */
    private static final double latSineYLong(double latitude, double longitude){
        return (160.0D * Math.sin(longitude / 12.0D * Math.PI) +
                320.0D * Math.sin(Math.PI * longitude / 30.0D)) * 2.0D / 3.0D;
    }



    /**
     * Polynomial base of the longitude offset, with x and y as in transformLat.
     */
    private static final double transformLon(double latitude, double longitude){
        return 300.0D + latitude + 2.0D * longitude + 0.1D * latitude * latitude +
                0.1D * latitude * longitude + 0.1D * Math.sqrt(Math.abs(latitude));
    }

    private static final double lonSineX(double latitude, double longitude){
        return (20.0D * Math.sin(6.0D * latitude * Math.PI) +
                        20.0D * Math.sin(2.0D * latitude * Math.PI)) * 2.0D / 3.0D;
    }

    /**
     * These longitude-side sine terms work on the first argument, the x offset.
     */
    private static final double lonSineY(double latitude, double longitude){
        return (20.0D * Math.sin(latitude * Math.PI) +
                40.0D * Math.sin(latitude / 3.0D * Math.PI)) * 2.0D / 3.0D;
    }

    private static final double lonSineYLong(double latitude, double longitude){
        return (150.0D * Math.sin(latitude / 12.0D * Math.PI) +
                300.0D * Math.sin(latitude / 30.0D * Math.PI)) * 2.0D / 3.0D;
    }

    /**
     * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     * @return GeoPoint
     */
    public static GeoPoint bd09ToGcj02(double bdLatitude, double bdLongitude){
        // Removes the BD-09 offsets, then undoes the small radius and angle perturbations, using
        // the shifted point in place of the exact one.
        double x =  bdLongitude - 0.0065D;
        double y = bdLatitude - 0.006D;
        double z	= Math.sqrt(x * x + y * y) - Math.sin(y * Math.PI) * 0.00002D;
        double theta  = Math.atan2(y, x) - Math.cos(x * Math.PI) * 0.000003D;
        double ggLatitude = z * Math.sin(theta);
        double ggLongitude = z * Math.cos(theta);
        return new GeoPoint(ggLatitude, ggLongitude);
    }

    /**
     * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换
     * 即谷歌、高德 转 百度
     * @return GeoPoint
     */
    public static GeoPoint gcj02ToBd09(double ggLatitude, double ggLongitude){
        // Perturbs the radius and angle of the GCJ-02 point in polar form, then adds the fixed
        // offsets to both axes.
        double z = Math.sqrt(ggLongitude * ggLongitude + ggLatitude * ggLatitude) +
          Math.sin(ggLatitude * Math.PI) * 0.00002D;
        double theta = Math.atan2(ggLatitude , ggLongitude) +
          Math.cos(ggLongitude * Math.PI) * 0.000003D;
        double bdLongitude = z * Math.cos(theta) + 0.0065D;
        double bdLatitude = z * Math.sin(theta) + 0.006D;
        return new GeoPoint(bdLatitude, bdLongitude);
    }

    /**
     * 百度坐标系 (BD-09) 火星坐标系 (GCJ-02) 转换
     * @return GeoPoint
     */
    public static GeoPoint bd09ToGcj02Point(GeoPoint point){
       return bd09ToGcj02(point.latitude, point.longitude);
    }

    /**
     * 84 to 火星坐标系 (GCJ-02) World Geodetic System ==> Mars Geodetic System
     * @return GeoPoint
     */
    public static GeoPoint wgs84ToGcj02(double wgLatitude, double wgLongitude){
        // Outside the box no offset is applied.
        if (isOutOfChina(wgLatitude, wgLongitude)) {
            return new GeoPoint(wgLatitude, wgLongitude);
        } else {
            // The offsets are computed with 105E 35N as origin; at that exact point x = y = 0, so
            // dLatitude starts at -100 and dLongitude at 300, since every sine term is zero.
            double dLatitude = latOffset(wgLongitude - 105.0D, wgLatitude - 35.0D);
            double dLongitude = lonOffset(wgLongitude - 105.0D, wgLatitude - 35.0D);
            double radLatitude = wgLatitude / 180.0D * Math.PI;
            double magic = Math.sin(radLatitude);
            // magic is 1 - ee*sin²(lat), used to derive the ellipsoid's radii of curvature at this
            // latitude.
            magic = 1.0D - ee * magic * magic;
            double sqrtMagic = Math.sqrt(magic);

            // Turns metre offsets into degrees: latitude through the meridian radius
            // a(1-ee)/magic^1.5, longitude through the parallel radius a/√magic·cos(lat).
            dLatitude = dLatitude * 180.0D / (a * (1.0D - ee) / (magic * sqrtMagic) * Math.PI);
            dLongitude = dLongitude * 180.0D / (a / sqrtMagic * Math.cos(radLatitude) * Math.PI);
            double mgLatitude = wgLatitude + dLatitude + 0.00005D;
            double mgLongitude = wgLongitude + dLongitude - 0.000015D;

            return new GeoPoint(mgLatitude, mgLongitude);
        }
    }

    public static GeoPoint gcj02ToBd09Point(GeoPoint point){
        return gcj02ToBd09(point.latitude, point.longitude);
    }

    /**
     * Type 1 goes through the WGS-84 conversions, 2 is treated as BD-09 and 3 as GCJ-02; map type
     * 2 gets BD-09 output and any other map type GCJ-02. Any other point type, or a point already
     * in the target system, is returned as the same object, e.g. type 2 on map type 0 runs
     * bd09ToGcj02.
     */
    public static GeoPoint convertCoord(GeoPoint point) {
        GeoPoint point1 = point;
        int coordinateType = MapConfig.getInstance().getMapType();
        switch (point1.getCoordType()) {
            case 1:
                if (coordinateType == 2) {
                    point1 = CoordTransform.wgs84ToBd09(point1);
                } else {
                    point1 = CoordTransform.wgs84ToGcj02Point(point1);
                }
                break;
            case 2:
                if (coordinateType != 2) {
                    point1 = CoordTransform.bd09ToGcj02Point(point1);
                }
                break;
            case 3:
                if (coordinateType == 2) {
                    point1 = CoordTransform.gcj02ToBd09Point(point1);
                }
        }
        return point1;
    }

    /**
     * The bounds themselves count as inside.
     */
    public static boolean isOutOfChina(double wgsLatitude, double wgsLongitude) {
        if (wgsLongitude < minLongitude || wgsLongitude > maxLongitude) {
            return true;
        } else if (wgsLatitude < minLatitude || wgsLatitude > maxLatitude) {
            return true;
        }
        return false;
    }

    /**
     * Sum of the polynomial and the three sine parts, with x and y as the shifted longitude and
     * latitude.
     */
    public static double latOffset(double x, double y) {
        return transformLat(x, y) + latSineX(x, y) + latSineY(x, y) + latSineYLong(x, y);
    }

    public static double lonOffset(double x, double y) {
        return transformLon(x, y) + lonSineX(x, y) + lonSineY(x, y) + lonSineYLong(x, y);
    }

    /**
     * Goes WGS-84 to GCJ-02 to BD-09, then adds fixed small shifts to the result.
     */
    public static GeoPoint wgs84ToBd09(GeoPoint point){
        GeoPoint mgs = wgs84ToGcj02Point(point);
        GeoPoint bd = gcj02ToBd09Point(mgs);
        return new GeoPoint(bd.latitude - 0.000057D, bd.longitude + 0.00002D);
    }

    public static GeoPoint wgs84ToGcj02Point(GeoPoint point){
        return wgs84ToGcj02(point.latitude, point.longitude);
    }
}
