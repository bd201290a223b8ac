/*
 * Converts between dp and pixels using the display density of the given context, and reads the
 * screen width in pixels.
 */
package utils;

import android.content.Context;

/**
 * Screen measures: density, dp to pixels, screen width.
 */
public class ResourceHelper {
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3dp at density
        // 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * Same as dp2px, for int callers.
     */
    public static int dip2px(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
