package appcore;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/**
 * The status bar of a page that draws under it: its colour and icon shade while the page shows,
 * and the app's own bar (StatusBarHelper) when it hides.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color, boolean darkIcons, boolean underBar) {
        activity.getWindow().setStatusBarColor(color);
        int flags = underBar ? View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE : 0;
        activity.getWindow().getDecorView().setSystemUiVisibility(darkIcons ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
    }

    public static void restoreStatusBar(Activity activity) {
        StatusBarHelper.setup(activity);
    }
}
