/*
 * Turns a URL or file into a Request whose setters fill in size, placeholder, error picture and
 * decode options; into then queues the read on a shared pool. Results come back through a handler
 * on the main looper. The view's tag under R.id.image_loader_url holds the address the view now
 * waits for, and each result is applied only if the tag still equals its own address, so a late
 * result for an older address is dropped.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.mm.dss.vims.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import decode.ImageDecodeOptions;

/**
 * The app's image loading: ImageLoader.load(context).load(url), then optional settings, then
 * into(view). The picture is read and decoded off the main thread (from the app's assets for
 * file:///android_asset/ addresses, from a file or over HTTP otherwise) and shown when it is
 * ready, unless the view has been given another address meanwhile.
 */
public class ImageLoader {
    private static final String ASSET_PREFIX = "file:///android_asset/";
    /**
     * Three worker threads shared by every loader and request; further requests wait in the pool's
     * queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    private ImageLoader(Context context) {
        // The application context is kept, so queued work does not keep the caller's activity
        // reachable.
        this.context = context.getApplicationContext();
    }

    public static ImageLoader load(Context context) {
        return new ImageLoader(context);
    }

    /**
     * Same as load(Context): each call builds a new loader.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /** Pictures are always decoded to bitmaps. */
    public ImageLoader asBitmap() {
        return this;
    }

    public Request load(String url) {
        return new Request(context, url);
    }

    public Request load(File file) {
        // The path has no scheme, so open reads it as a plain file path.
        return new Request(context, file.getPath());
    }

    /**
     * One image to load: where from, at what size, into which view.
     */
    public static class Request {
        private final Context context;
        private final String url;
        /**
         * Width and height stay 0 unless resize is called; decode scales only when both are above
         * 0.
         */
        private int width;
        private int height;
        /** shown until the picture is ready, and when it cannot be read (0: none) */
        private int placeholder;
        private int error;
        /**
         * decode reads only the bitmap config from these options.
         */
        private ImageDecodeOptions options = ImageDecodeOptions.DEFAULT;

        Request(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Request placeholder(int resId) {
            placeholder = resId;
            return this;
        }

        public Request error(int resId) {
            error = resId;
            return this;
        }

        public Request withOptions(ImageDecodeOptions options) {
            this.options = options;
            return this;
        }

        public void into(final ImageView view) {
            if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            // With no address the tag is cleared, so a pending result for an earlier address no
            // longer matches and is dropped.
            if (url == null || url.isEmpty()) {
                view.setTag(R.id.image_loader_url, null);
                if (error != 0) {
                    view.setImageResource(error);
                }
                return;
            }
            // Set before queueing, so the checks in the posted runnables compare against the
            // latest address given to this view.
            view.setTag(R.id.image_loader_url, url);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode();
                    // With no error picture the view keeps the placeholder, or whatever it showed
                    // before.
                    if (bitmap == null) {
                        if (error != 0) {
                            MAIN.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (url.equals(view.getTag(R.id.image_loader_url))) {
                                        view.setImageResource(error);
                                    }
                                }
                            });
                        }
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag(R.id.image_loader_url))) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private Bitmap decode() {
            try (InputStream in = open()) {
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inPreferredConfig = options.config;
                // decodeStream gives null for data that is no picture. createScaledBitmap
                // stretches to the exact size, so a 400x300 picture with resize(100, 100) becomes
                // 100x100.
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
                if (bitmap != null && width > 0 && height > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                }
                return bitmap;
            } catch (IOException e) {
                return null;
            }
        }

        private InputStream open() throws IOException {
            if (url.startsWith(ASSET_PREFIX)) {
                return context.getAssets().open(url.substring(ASSET_PREFIX.length()));
            }
            if (url.startsWith("file://")) {
                return new FileInputStream(url.substring("file://".length()));
            }
            if (url.startsWith("http://") || url.startsWith("https://")) {
                return new URL(url).openStream();
            }
            // Any other address is taken as a file path.
            return new FileInputStream(url);
        }
    }
}
