/*
 * Builds a single padded TextView as its content, sizes the popup to wrap it, and lets a touch
 * outside close it. A click dismisses the popup before calling onModeSelected. setCurrentText sets
 * what the item shows.
 */
package popup;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talberel.passengerflowcomponent.R;

/**
 * The drop-down under the passenger-flow title that offers the other query mode; choosing it
 * tells the listener and closes the drop-down.
 */
public class ModePopupWindow extends PopupWindow {
    public interface OnModeSelectListener {
        void onModeSelected();
    }

    private final TextView textView;

    public ModePopupWindow(Context context, final OnModeSelectListener listener) {
        super(context);
        textView = new TextView(context);
        textView.setId(R.id.tv_passenger_flow_mode);
        // 16 dp in pixels, for example 32 at density 2; the cast drops any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setOnClickListener(v -> {
            dismiss();
            listener.onModeSelected();
        });
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch together with focus lets a tap elsewhere or the back key close the popup.
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setCurrentText(String text) {
        textView.setText(text);
    }
}
