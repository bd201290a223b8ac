package cache;

import android.graphics.Bitmap;

import com.android.business.entity.emap.EMapChannelPoint;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import filecache.FileCache;

/**
 * The raster maps already shown: each map picture, its file and the sample size it was decoded
 * at, by its full address; and the channels of the map on screen, for the map's search screen.
 */
public class MapCache {
    private static final MapCache instance = new MapCache();

    private final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<>();
    private final Map<String, Integer> sampleSizes = new ConcurrentHashMap<>();
    private volatile List<EMapChannelPoint> channelPoints;

    public static MapCache getInstance() {
        return instance;
    }

    public Bitmap getBitmap(String url) {
        return bitmaps.get(url);
    }

    public void putBitmap(String url, Bitmap bitmap) {
        bitmaps.put(url, bitmap);
    }

    /** The downloaded file is kept where the map list looks for covers. */
    public void putFile(String url, File file) {
        FileCache.getInstance().putFile(url, file);
    }

    public int getSampleSize(String url) {
        Integer size = sampleSizes.get(url);
        return size == null ? 1 : size;
    }

    public void putSampleSize(String url, int sampleSize) {
        sampleSizes.put(url, sampleSize);
    }

    public List<EMapChannelPoint> getChannelPoints() {
        return channelPoints;
    }

    public void setChannelPoints(List<EMapChannelPoint> points) {
        channelPoints = points;
    }
}
