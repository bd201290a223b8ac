package picker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;

import java.util.Calendar;

import pickerconfig.DatePickerBuilder;

/**
 * A date-time picker over the platform's dialogs: the date first, then the time when the builder
 * shows hours or minutes; the pick goes to the builder's listener as it is at that moment.
 */
public class PickerImpl implements Picker {
    private final DatePickerBuilder builder;

    public PickerImpl(DatePickerBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void show() {
        final Context context = builder.activity != null ? builder.activity : builder.context;
        final Calendar date = builder.selectedDate != null ? (Calendar) builder.selectedDate.clone() : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            date.set(year, month, day);
            if (builder.displayFields[3] || builder.displayFields[4]) {
                new TimePickerDialog(context, (timeView, hour, minute) -> {
                    date.set(Calendar.HOUR_OF_DAY, hour);
                    date.set(Calendar.MINUTE, minute);
                    picked(date);
                }, date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), true).show();
            } else {
                picked(date);
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(builder.title);
        dialog.show();
    }

    private void picked(Calendar date) {
        date.set(Calendar.SECOND, 0);
        if (builder.timeSelectListener != null) {
            builder.timeSelectListener.onDatePicked(date.getTime(), null);
        }
    }
}
