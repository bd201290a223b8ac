/*
 * Shows or hides views, doing nothing for a null view.
 */
package viewutil;

import android.view.View;

/**
 * Visibility helpers for views.
 */
public class ViewUtils {
    public static void show(View view) {
        setVisible(view, true);
    }

    public static void hide(View view) {
        setVisible(view, false);
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // Hidden means GONE, so the view also gives up its layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
