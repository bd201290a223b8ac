/*
 * Builds a NumberPicker wheel from a title and a list of texts passed as fragment arguments, with
 * a confirm text below the wheel. Either kind of listener, or both, can be set, and each one
 * present is called. Every user turn sends the new index to onScrolled and onWheelChanged, and
 * confirm sends the wheel's value to onSelected and onSelect before closing. A cancel reports the
 * wheel's current index to onCancel. The start index can be set before or after the dialog exists,
 * because selectedIndex holds it until the wheel is built.
 */
package com.talberel.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.mm.dss.vims.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled wheel of texts at the bottom of the screen: turning the wheel reports each position,
 * the confirm button reports the chosen one and closes.
 */
public class BottomWheelDialog extends DialogFragment {
    public interface OnWheelListener {
        void onSelected(int index);

        void onScrolled(int index);
    }

    /** The alarm screens' listener: the chosen position on confirm, the shown one on cancel. */
    public interface OnWheelSelectListener {
        void onSelect(int index);

        default void onCancel(int index) {
        }

        /** The filter screens' form: the row the wheel turned to. */
        default void onWheelChanged(int index) {
        }
    }

    private OnWheelListener wheelListener;
    private OnWheelSelectListener selectListener;
    private NumberPicker wheel;
    /**
     * Holds the start index until onCreateDialog builds the wheel; after that, setSelectedIndex
     * moves the wheel directly.
     */
    private int selectedIndex = 0;

    /**
     * Title, items, style and gravity go into the arguments bundle so a recreated fragment can
     * rebuild the same wheel. The listeners are plain fields, so a recreated instance has none
     * until they are set again.
     */
    public static BottomWheelDialog newInstance(String title, List<String> items, int style, int gravity) {
        BottomWheelDialog dialog = new BottomWheelDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArrayList("items", new ArrayList<>(items));
        args.putInt("style", style);
        args.putInt("gravity", gravity);
        dialog.setArguments(args);
        return dialog;
    }

    /** A wheel at the bottom of the screen in the default dialog style. */
    public static BottomWheelDialog newInstance(String title, List<String> items) {
        return newInstance(title, items, 0, Gravity.BOTTOM);
    }

    public void setOnSelectListener(OnWheelSelectListener listener) {
        selectListener = listener;
    }

    public void setOnWheelSelectListener(OnWheelSelectListener listener) {
        setOnSelectListener(listener);
    }

    public boolean isShowingDialog() {
        return isShowing();
    }

    public void setCurrentItem(int index) {
        setSelectedIndex(index);
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        if (selectListener != null) {
            // Before the dialog is built there is no wheel, so the stored index is reported
            // instead.
            selectListener.onCancel(wheel == null ? selectedIndex : wheel.getValue());
        }
    }

    public void setOnWheelListener(OnWheelListener listener) {
        wheelListener = listener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        if (wheel != null) {
            // NumberPicker clamps the value to its 0..size-1 range and does not call the
            // value-changed listener for this call.
            wheel.setValue(index);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        List<String> items = args.getStringArrayList("items");
        Dialog dialog = new Dialog(requireContext(), args.getInt("style"));

        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(android.R.color.white);
        TextView titleView = new TextView(requireContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(args.getString("title"));
        root.addView(titleView);

        wheel = new NumberPicker(requireContext());
        wheel.setMinValue(0);
        // The picker's values run from 0 to size-1, so its value is directly the list index; three
        // items give 0..2. The items list must not be empty.
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        // Applies an index that was set before the dialog was created.
        wheel.setValue(selectedIndex);
        // Only user turns reach here, so setting the index in code does not report scrolls.
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (wheelListener != null) {
                wheelListener.onScrolled(newVal);
            }
            if (selectListener != null) {
                selectListener.onWheelChanged(newVal);
            }
        });
        root.addView(wheel);

        TextView confirmView = new TextView(requireContext());
        confirmView.setId(R.id.tv_wheel_confirm);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setText(R.string.common_sure);
        confirmView.setOnClickListener(v -> {
            if (wheelListener != null) {
                wheelListener.onSelected(wheel.getValue());
            }
            if (selectListener != null) {
                selectListener.onSelect(wheel.getValue());
            }
            // dismiss does not trigger onCancel, so a confirm never also reports a cancel.
            dismiss();
        });
        root.addView(confirmView);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // The gravity from the arguments places the window, and the width fills the screen.
            window.setGravity(args.getInt("gravity"));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
