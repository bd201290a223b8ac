package i7;

import android.content.Context;
import android.content.res.Configuration;

import preference.PreferenceHelper;

/**
 * Night mode settings (follow the system, or on/off) and the ui mode last seen by the app.
 */
public class LayoutUtils {
    private static int lastUiMode = Configuration.UI_MODE_NIGHT_UNDEFINED;

    public static void init(Context context) {
        lastUiMode = currentUiMode(context);
    }

    public static boolean isNightModeFollowSystem(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean("Key_Night_Mode_Follow_System", true);
    }

    public static boolean isNightModeOn(Context context) {
        return PreferenceHelper.getInstance(context).getBoolean("Key_Night_Mode_On", false);
    }

    public static boolean isUiModeChanged(Context context) {
        return currentUiMode(context) != lastUiMode;
    }

    public static void saveUiMode(Context context) {
        lastUiMode = currentUiMode(context);
    }

    /**
     * A change of the system ui mode restyles a page only while the night mode follows the system.
     */
    public static boolean shouldRecreate(Context context) {
        return isNightModeFollowSystem(context);
    }

    private static int currentUiMode(Context context) {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
