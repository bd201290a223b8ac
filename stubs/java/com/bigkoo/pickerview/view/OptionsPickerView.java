/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does
 * not serve: only the members the app calls. An options picker of one level is a plain list
 * dialog (a choice goes to the listener); of two linked levels, a dialog with one wheel per level
 * whose OK button hands the choice to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final boolean cancelable;
    private List<T> options1 = new ArrayList<>();
    private List<List<T>> options2 = new ArrayList<>();
    private int selected1;
    private int selected2;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, boolean cancelable) {
        this.context = context;
        this.listener = listener;
        this.cancelable = cancelable;
    }

    /** One level: shown as a list, a choice tells the listener its index. */
    public void setPicker(List<T> options) {
        this.options1 = options;
        this.options2 = null;
    }

    /** Linked levels: options2.get(i) are the choices under options1.get(i). */
    public void setPicker(List<T> options1, List<List<T>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void setSelectOptions(int option1, int option2) {
        selected1 = option1;
        selected2 = option2;
    }

    public void show() {
        if (options2 == null) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setItems(texts(options1), (d, which) -> listener.onOptionsSelect(which, 0, 0, null))
                    .create();
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.show();
            return;
        }
        LinearLayout wheels = new LinearLayout(context);
        NumberPicker first = wheel(options1, selected1);
        NumberPicker second = wheel(options2.get(selected1), selected2);
        first.setOnValueChangedListener((p, old, value) -> {
            second.setDisplayedValues(null);
            second.setMaxValue(Math.max(0, options2.get(value).size() - 1));
            second.setDisplayedValues(texts(options2.get(value)));
            second.setValue(0);
        });
        wheels.addView(first);
        wheels.addView(second);
        new AlertDialog.Builder(context).setView(wheels)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    selected1 = first.getValue();
                    selected2 = second.getValue();
                    listener.onOptionsSelect(selected1, selected2, 0, wheels);
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }

    private NumberPicker wheel(List<T> items, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(Math.max(0, items.size() - 1));
        picker.setDisplayedValues(texts(items));
        picker.setValue(Math.min(value, picker.getMaxValue()));
        return picker;
    }

    private String[] texts(List<T> items) {
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = String.valueOf(items.get(i));
        }
        return texts;
    }
}
