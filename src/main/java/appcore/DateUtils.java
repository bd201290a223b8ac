package appcore;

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
        Calendar next = (Calendar) calendar.clone();
        next.add(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(next) - 1;
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss" (as format). */
    public static String formatTime(long millis) {
        return format(millis);
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm" text (seconds after it are ignored); 0 when it does not parse. */
    public static long parseTime(String text) {
        return parseToMillis(text, "yyyy-MM-dd HH:mm");
    }

    public static long parseTimeMillis(String text) {
        return parseTime(text);
    }

    /** Now (as formatTime). */
    public static String getCurrentTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static long toMillis(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    public static long calendarToMillis(Calendar calendar) {
        return calendar.getTimeInMillis();
    }

    /** Milliseconds of the start of the day of a time in milliseconds. */
    public static long truncateToDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return startOfDay(calendar);
    }

    /** A time in milliseconds as the timestamp the alarm queries divide into seconds. */
    public static long toTimestamp(long millis) {
        return millis;
    }

    /** The time of a list row: "yyyy-MM-dd HH:mm:ss" (as format). */
    public static String formatListTime(long millis) {
        return format(millis);
    }

    /** The current year as text, e.g. "2026". */
    public static String getCurrentYear() {
        return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }
}
