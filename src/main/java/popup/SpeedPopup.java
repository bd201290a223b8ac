/*
 * create() builds a vertical column with one TextView per speed label and wraps it in a focusable
 * popup of wrapped size. A tap reports the item's index and closes the popup. Every dismissal, by
 * tap or otherwise, reaches onDismissed. setSelectedIndex marks one item as selected.
 */
package popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * The play speeds as a column beside the landscape controls: the chosen one is marked; a tap
 * chooses and closes.
 */
public class SpeedPopup extends PopupWindow {
    public interface OnSpeedSelectedListener {
        void onSpeedSelected(int index);

        void onDismissed();
    }

    private final LinearLayout column;

    private SpeedPopup(LinearLayout column) {
        // Focusable, so a touch outside or the back key dismisses it as well.
        super(column, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.column = column;
    }

    public static SpeedPopup create(Context context, List<String> speeds, final OnSpeedSelectedListener listener) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        final SpeedPopup popup = new SpeedPopup(column);
        for (int i = 0; i < speeds.size(); i++) {
            // Copied into a final local so each click reports its own position.
            final int index = i;
            TextView item = new TextView(context);
            item.setText(speeds.get(i));
            // These are raw pixels, not dp.
            item.setPadding(24, 12, 24, 12);
            item.setOnClickListener(v -> {
                listener.onSpeedSelected(index);
                // The selection is reported before dismiss, so for a tap onSpeedSelected always
                // comes before onDismissed.
                popup.dismiss();
            });
            column.addView(item);
        }
        popup.setOnDismissListener(listener::onDismissed);
        // Measured before showing so callers can read the column's measured size, for example to
        // place it beside the controls.
        column.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return popup;
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < column.getChildCount(); i++) {
            // An index outside the list, such as -1, clears every mark.
            column.getChildAt(i).setSelected(i == index);
        }
    }
}
