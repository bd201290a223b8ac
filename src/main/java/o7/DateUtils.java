package o7;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
}
