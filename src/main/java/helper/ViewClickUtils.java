package helper;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The last click time of each view, for listeners that ignore clicks too close together.
 */
public class ViewClickUtils {

    private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

    /** 0 when the view was never clicked */
    public static synchronized long getLastClickTime(View view) {
        Long time = lastClickTimes.get(view);
        return time == null ? 0 : time;
    }

    public static synchronized void setLastClickTime(View view, long time) {
        lastClickTimes.put(view, time);
    }
}
