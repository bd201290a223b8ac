package utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Exports local files to the phone's shared pictures folder, where other apps see them.
 */
public class FileExporter {
    public static String exportDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + File.separator + "DSS" + File.separator;

    public interface ExportCallback {
        boolean isCancelled();
    }

    /** Copies src to dst (folders made as needed); stops when the callback says cancelled. */
    public static boolean copyFile(File src, File dst, ExportCallback callback) {
        dst.getParentFile().mkdirs();
        byte[] buffer = new byte[8192];
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (callback != null && callback.isCancelled()) {
                    return false;
                }
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** The picture kept beside a recording: its name with ".jpg". */
    public static String thumbnailOf(String videoPath) {
        int dot = videoPath.lastIndexOf('.');
        return (dot > 0 ? videoPath.substring(0, dot) : videoPath) + ".jpg";
    }
}
