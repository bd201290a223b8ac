package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Picture helpers: reading a picture file at a reduced size, and the form a picture is sent in
 * for face comparison.
 */
public class ImageUtils {

    /** How a picture file is read: the pixel format of the result. */
    public static class DecodeOptions {
        public Bitmap.Config config = Bitmap.Config.ARGB_8888;
        /** set by decodeSampledBitmap: the factor the picture was scaled down by */
        public int sampleSize = 1;
    }

    /**
     * Reads the picture at path, scaled down by a power of two until it fits within
     * maxWidth x maxHeight; null when the file is no picture.
     */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight, DecodeOptions decodeOptions) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = decodeOptions.config;
        decodeOptions.sampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The picture as the face comparison reads it: 32-bit colour with even width and height.
     */
    public static Bitmap toAlgorithmBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth() > 1 ? bitmap.getWidth() & ~1 : bitmap.getWidth();
        int height = bitmap.getHeight() > 1 ? bitmap.getHeight() & ~1 : bitmap.getHeight();
        Bitmap copy = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        return copy.getConfig() == Bitmap.Config.ARGB_8888 ? copy : copy.copy(Bitmap.Config.ARGB_8888, false);
    }
}
