package viewutil;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window settings of a page without text input opened over a search page.
 */
public class ActivityUtils {
    /**
     * The soft keyboard that the search page opened stays hidden.
     */
    public static void setup(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
