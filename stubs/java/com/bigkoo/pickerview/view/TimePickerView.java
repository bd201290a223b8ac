/*
 * Stand-in for Android-PickerView's TimePickerView (the library is not served by Maven Central):
 * a dialog with the platform's date and time pickers under the options' title; its confirm button
 * reports the chosen time to the options' listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {
    private final PickerOptions options;
    private Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        this.options = options;
        if (options.date != null) {
            date = (Calendar) options.date.clone();
        }
    }

    public void setDate(Calendar date) {
        this.date = (Calendar) date.clone();
    }

    public void show() {
        LinearLayout layout = new LinearLayout(options.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        DatePicker datePicker = new DatePicker(options.context);
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // Only startYear limits the dates. endYear, cyclic and the type flags are ignored, so both
        // date and time always show, unlike the library's wheels.
        if (options.startYear > 0) {
            Calendar min = Calendar.getInstance();
            min.set(options.startYear, Calendar.JANUARY, 1, 0, 0, 0);
            datePicker.setMinDate(min.getTimeInMillis());
        }
        TimePicker timePicker = new TimePicker(options.context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        layout.addView(datePicker);
        layout.addView(timePicker);
        Dialog dialog = new AlertDialog.Builder(options.context).setTitle(options.textContentTitle).setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    Calendar chosen = Calendar.getInstance();
                    chosen.clear();
                    // Seconds are always zero here, even where the library would show a seconds
                    // wheel.
                    chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getHour(), timePicker.getMinute(), 0);
                    if (options.timeSelectListener != null) {
                        options.timeSelectListener.onTimeSelect(chosen.getTime(), layout);
                    }
                }).create();
        dialog.show();
    }
}
