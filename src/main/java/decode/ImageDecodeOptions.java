package decode;

import android.graphics.Bitmap;

/**
 * How the image loader decodes a picture: the pixel format.
 */
public class ImageDecodeOptions {
    public static final ImageDecodeOptions DEFAULT = new ImageDecodeOptions(Bitmap.Config.ARGB_8888);

    public final Bitmap.Config config;

    public ImageDecodeOptions(Bitmap.Config config) {
        this.config = config;
    }
}
