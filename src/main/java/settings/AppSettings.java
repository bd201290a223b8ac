package settings;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.android.dahua.map.R;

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

    /**
     * The marker art of a kind: 21 an online device, 22 an offline one, 100 a track's start,
     * 101 its end.
     */
    public int getMarkerIcon(int kind) {
        switch (kind) {
            case 100:
                return R.drawable.map_track_start;
            case 101:
                return R.drawable.map_track_end;
            case 22:
                return R.drawable.map_device_normal_offline;
            default:
                return R.drawable.map_device_normal_online;
        }
    }

    /**
     * The background of a marker view of a kind (see getMarkerIcon), drawn in code.
     */
    public Drawable getMarkerDrawable(int kind) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(64, 64);
        switch (kind) {
            case 100:
                drawable.setColor(0xff5dda71);
                break;
            case 101:
                drawable.setColor(0xffe53935);
                break;
            case 22:
                drawable.setColor(0xff9e9e9e);
                break;
            default:
                drawable.setColor(0xff1e88e5);
                break;
        }
        return drawable;
    }
}
