/*
 * Routes every level method through write, so d and debug, i, info and log, and e and error differ
 * only in the Android priority they pass. While logEnable is false, every call returns at once.
 * Otherwise the line goes to logcat, and if saveToSdCard is set it is also appended with a
 * timestamp to dss_log.txt at the root of external storage. Both flags are static, so one setting
 * holds for every caller in the process.
 */
package logger;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static logger (tag, message). Off until setLogEnable(true); with setSaveToSdCard(true) each line
 * is also appended to a file on external storage.
 */
public class Logger {
    /**
     * Both switches start off, so nothing is written until setLogEnable(true) is called.
     */
    private static boolean logEnable = false;
    private static boolean saveToSdCard = false;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setSaveToSdCard(boolean save) {
        saveToSdCard = save;
    }

    public static boolean isLogEnable() {
        return logEnable;
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /** An error without a tag of its own, under the tag "Logger". */
    public static void e(String msg) {
        write(Log.ERROR, "Logger", msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    private static void write(int priority, String tag, String msg) {
        if (!logEnable) {
            return;
        }
        // String.valueOf turns a null message into the text "null" instead of handing null to
        // Log.println.
        Log.println(priority, tag, String.valueOf(msg));
        if (saveToSdCard) {
            // The file is opened in append mode for each line and closed again by the try block.
            // The timestamp has millisecond precision, and Locale.US keeps its digits ASCII. If
            // writing fails, only a warning goes to logcat and the caller continues normally.
            File file = new File(Environment.getExternalStorageDirectory(), "dss_log.txt");
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            try (FileWriter writer = new FileWriter(file, true)) {
                writer.write(time + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.w(tag, "log file not written", e);
            }
        }
    }
}
