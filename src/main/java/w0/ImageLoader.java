package w0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import decode.ImageDecodeOptions;

/**
 * The app's image loader: with(context).load(url or file), optional placeholder, error, decode
 * options and size, then into(view). The picture is read on a background thread (HTTP for an
 * address, else a file) and set on the main thread; until then the placeholder shows, and the
 * error picture when it cannot be read. A view keeps only the picture of its last request.
 */
public class ImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String source;
    private int placeholder;
    private int error;
    private int width;
    private int height;
    private ImageDecodeOptions options = ImageDecodeOptions.DEFAULT;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader asBitmap() {
        return this;
    }

    public ImageLoader load(String url) {
        source = url;
        return this;
    }

    public ImageLoader load(File file) {
        source = file == null ? null : file.getAbsolutePath();
        return this;
    }

    public ImageLoader placeholder(int resId) {
        placeholder = resId;
        return this;
    }

    public ImageLoader error(int resId) {
        error = resId;
        return this;
    }

    public ImageLoader resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageLoader withOptions(ImageDecodeOptions options) {
        this.options = options;
        return this;
    }

    public void into(final ImageView view) {
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        final String request = source;
        view.setTag(view.getId(), request);
        if (TextUtils.isEmpty(request)) {
            if (error != 0) {
                view.setImageResource(error);
            }
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(request);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.equals(request, (String) view.getTag(view.getId()))) {
                            return;
                        }
                        if (bitmap != null) {
                            view.setImageBitmap(bitmap);
                        } else if (error != 0) {
                            view.setImageResource(error);
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(String request) {
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inPreferredConfig = options.config;
        try {
            Bitmap bitmap;
            if (request.startsWith("http://") || request.startsWith("https://")) {
                HttpURLConnection connection = (HttpURLConnection) new URL(request).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
                } finally {
                    connection.disconnect();
                }
            } else {
                bitmap = BitmapFactory.decodeFile(request, decodeOptions);
            }
            if (bitmap != null && width > 0 && height > 0) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
