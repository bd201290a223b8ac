/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does
 * not serve: only the members the app calls. The options picker is a plain list dialog.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final boolean cancelable;
    private List<T> options;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    public void setPicker(List<T> options) {
        this.options = options;
    }

    /** Shows the options; choosing one tells the listener its index. */
    public void show() {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setItems(items, (d, which) -> listener.onOptionsSelect(which, 0, 0, null))
                .create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
