package cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import imagedownload.ImageDownloadListener;
import ftpconfig.FtpConfig;
import logger.Logger;

/**
 * Alarm pictures from the platform's FTP server: fetched one at a time in the background with the
 * server's login, kept in memory (thumbnails apart from full pictures), and reported to the
 * listener of the last connect.
 */
public class BitmapCache {
    private static final BitmapCache instance = new BitmapCache();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, Bitmap> bitmaps = new HashMap<>();
    private FtpConfig config;
    private ImageDownloadListener listener;

    public static BitmapCache getInstance() {
        return instance;
    }

    /** Keeps the server and listener, then lets the listener ask for its first picture. */
    public void connect(FtpConfig config, ImageDownloadListener listener) {
        synchronized (this) {
            this.config = config;
            this.listener = listener;
        }
        listener.playFirstPicture();
    }

    /** The picture held for this url (the thumbnail or the full one), or null. */
    public synchronized Bitmap getBitmap(String url, boolean thumbnail) {
        return bitmaps.get(key(url, thumbnail));
    }

    /** The full picture when held, else its thumbnail, else null; nothing is fetched here. */
    public synchronized Bitmap getBitmap(String url, boolean thumbnail, int width, int height) {
        Bitmap bitmap = bitmaps.get(key(url, thumbnail));
        return bitmap != null ? bitmap : bitmaps.get(key(url, true));
    }

    /** Fetches the picture (scaled down to about width x height) and tells the listener. */
    public void downloadBitmap(final String url, final boolean thumbnail, final int width, final int height) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = getBitmap(url, thumbnail);
                boolean fromCache = bitmap != null;
                if (!fromCache) {
                    bitmap = fetch(url, width, height);
                    if (bitmap != null) {
                        synchronized (BitmapCache.this) {
                            bitmaps.put(key(url, thumbnail), bitmap);
                        }
                    }
                }
                ImageDownloadListener target;
                synchronized (BitmapCache.this) {
                    target = listener;
                }
                if (target != null) {
                    target.onImageDownloaded(url, bitmap, fromCache);
                }
            }
        });
    }

    private Bitmap fetch(String url, int width, int height) {
        FtpConfig server;
        synchronized (this) {
            server = config;
        }
        try {
            Uri uri = Uri.parse(url);
            String login = server == null || server.userName == null ? "" : Uri.encode(server.userName) + ":" + Uri.encode(server.password == null ? "" : server.password) + "@";
            String host = server == null ? uri.getHost() : server.ip;
            int port = server == null ? uri.getPort() : server.port;
            URL ftp = new URL("ftp://" + login + host + (port > 0 ? ":" + port : "") + uri.getEncodedPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = ftp.openStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            Logger.error("BitmapCache", "download failed: " + url + " " + e.getMessage());
            return null;
        }
    }

    private static String key(String url, boolean thumbnail) {
        return (thumbnail ? "thumb:" : "full:") + url;
    }
}
