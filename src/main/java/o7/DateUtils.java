package o7;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date/time helpers.
 */
public class DateUtils {

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm:ss" (device time zone).
     */
    public static String format(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new java.util.Date(millis));
    }

    /**
     * Milliseconds of a date text in the given pattern (device time zone); 0 when the text does
     * not parse.
     */
    public static long parseToMillis(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** A length in seconds as "HH:mm:ss". */
    public static String formatDuration(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss" (as format). */
    public static String formatDateTime(long millis) {
        return format(millis);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" text (device time zone); 0 when it does not parse. */
    public static long parse(String text) {
        return parseToMillis(text, "yyyy-MM-dd HH:mm:ss");
    }

    /** Milliseconds of 00:00:00.000 of the calendar's day. */
    public static long startOfDay(Calendar calendar) {
        Calendar day = (Calendar) calendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** Milliseconds of 23:59:59.999 of the calendar's day. */
    public static long endOfDay(Calendar calendar) {
        return startOfDay(calendar) + 86400000L - 1;
    }

    /** The current year as text, e.g. "2026". */
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
