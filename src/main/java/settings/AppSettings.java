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

    private volatile boolean mapConfigLoaded;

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

    public void setMapConfigLoaded(boolean loaded) {
        mapConfigLoaded = loaded;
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
            case 23:
                drawable.setColor(0xffff9800);
                break;
            case 24:
                drawable.setColor(0xff616161);
                break;
            default:
                drawable.setColor(0xff1e88e5);
                break;
        }
        return drawable;
    }

    /**
     * A channel marker's background: blue online, grey offline; orange (dark grey offline) while
     * selected. The camera type does not change the plain art.
     */
    public Drawable getChannelMarkerDrawable(String channelType, boolean online, boolean selected) {
        return getMarkerDrawable(selected ? (online ? 23 : 24) : (online ? 21 : 22));
    }

    /** A channel icon on a raster map, as getChannelMarkerDrawable, drawn smaller. */
    public Drawable getChannelIcon(String channelType, boolean online, boolean selected) {
        GradientDrawable drawable = (GradientDrawable) getChannelMarkerDrawable(channelType, online, selected);
        drawable.setSize(40, 40);
        return drawable;
    }

    /** A cluster marker's background: green, grey when all its channels are offline; darker while selected. */
    public Drawable getClusterMarkerDrawable(boolean selected, boolean allOffline) {
        GradientDrawable drawable = (GradientDrawable) getMarkerDrawable(allOffline ? 22 : 21);
        drawable.setColor(allOffline ? (selected ? 0xff616161 : 0xff9e9e9e) : (selected ? 0xff2e7d32 : 0xff43a047));
        return drawable;
    }

    /** The background of a count marker that only zooms in (the single point of a dense view). */
    public Drawable getDefaultClusterDrawable() {
        GradientDrawable drawable = (GradientDrawable) getMarkerDrawable(21);
        drawable.setColor(0xff7e57c2);
        return drawable;
    }
}
