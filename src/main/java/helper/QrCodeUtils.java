package helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * QR codes as bitmaps (zxing), and pictures written to files.
 */
public class QrCodeUtils {

    /**
     * The QR code of text in a width x height bitmap: black on white when active, grey when the
     * pass no longer admits. Null when the size is not known yet or the text cannot be encoded.
     */
    public static Bitmap createQrBitmap(Context context, String text, int width, int height, boolean active) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int dark = active ? Color.BLACK : Color.GRAY;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? dark : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes the bitmap to the app's share folder, for handing to another app; the file's path,
     * or null when it cannot be written.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        return write(new File(context.getCacheDir(), "share"), bitmap);
    }

    /**
     * Writes the bitmap to the app's pictures folder, where the user keeps it; the file's path,
     * or null when it cannot be written.
     */
    public static String shareBitmap(Context context, Bitmap bitmap) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return write(dir != null ? dir : new File(context.getFilesDir(), "pictures"), bitmap);
    }

    private static String write(File dir, Bitmap bitmap) {
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, "visitor_pass_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
