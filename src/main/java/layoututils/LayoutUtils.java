package layoututils;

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

    public static boolean isFollowSystem(Context context) {
        return isNightModeFollowSystem(context);
    }

    public static void setFollowSystem(Context context, boolean followSystem) {
        PreferenceHelper.getInstance(context).putBoolean("Key_Night_Mode_Follow_System", followSystem);
    }

    /**
     * The stored mode: Configuration.UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO.
     */
    public static int getNightMode(Context context) {
        return isNightModeOn(context) ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO;
    }

    public static void setNightMode(Context context, int uiMode) {
        PreferenceHelper.getInstance(context).putBoolean("Key_Night_Mode_On", uiMode == Configuration.UI_MODE_NIGHT_YES);
    }

    /**
     * Whether the screen shows the dark theme now.
     */
    public static boolean isDark(Context context) {
        return currentUiMode(context) == Configuration.UI_MODE_NIGHT_YES;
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

    /** whether the app shows its light (day) theme now */
    public static boolean isLightTheme(Context context) {
        return currentUiMode(context) != Configuration.UI_MODE_NIGHT_YES;
    }

    private static int currentUiMode(Context context) {
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
    }
}
