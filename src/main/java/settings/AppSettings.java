package settings;

/**
 * The map settings of the logged-in platform, as the map module reads them at start
 * (MapModuleAbilityProvider.getMapTypeAsync).
 */
public class AppSettings {

    private static volatile AppSettings instance;

    private volatile String gisEngine = "";

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public void setGisEngine(String gisEngine) {
        this.gisEngine = gisEngine == null ? "" : gisEngine;
    }

    /**
     * The coordinate type the platform stores its points in: that of its map engine ("baidu":
     * BD-09; "supermap", "amap", "tianditu": GCJ-02; anything else: WGS-84).
     */
    public String getCoordinateType() {
        return gisEngine;
    }
}
