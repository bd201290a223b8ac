/*
 * Holds one shared MapConfig with two plain int settings, source type and map type, both 0 until
 * set; CoordTransform.convertCoord reads the map type, where 2 selects BD-09 output.
 */
package geo.coords;

public class MapConfig {

    private static final  MapConfig INSTANCE = new MapConfig();

    private int sourceType;
    private int mapType;

    public int getSourceType() {
        return sourceType;
    }

    public int getMapType() {
        return mapType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public static MapConfig getInstance() {
        return INSTANCE;
    }
}
