package utils;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 本地文件路径: snapshots and recordings of the play windows, one folder each, named by time.
 */
public class ImagePathUtils {
    public static final String SNAPSHOT_DIR = "snapshot";
    public static final String RECORD_DIR = "record";

    public static File getCaptureDir(Context context) {
        return new File(context.getExternalFilesDir(null), SNAPSHOT_DIR);
    }

    public static File getRecordDir(Context context) {
        return new File(context.getExternalFilesDir(null), RECORD_DIR);
    }

    public static String getCapturePath(Context context) {
        return new File(getCaptureDir(context), timeName() + ".jpg").getAbsolutePath();
    }

    /** The recording and the picture taken as it starts, with the same name. */
    public static String[] getRecordPaths(Context context) {
        String name = timeName();
        File dir = getRecordDir(context);
        return new String[]{new File(dir, name + ".dav").getAbsolutePath(), new File(dir, name + ".jpg").getAbsolutePath()};
    }

    private static String timeName() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}
