package util;

import android.widget.TextView;

/**
 * Shows how many items are selected, e.g. "Selected(3/16)" or, without the maximum, "Selected(3)".
 */
public class SelectCountHelper {
    public static void showSelectedCount(TextView view, String label, boolean showMax, int count, int max) {
        view.setText(showMax ? String.format("%s(%d/%d)", label, count, max) : String.format("%s(%d)", label, count));
    }
}
