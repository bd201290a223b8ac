package pickerconfig;

import android.app.Activity;
import android.content.Context;

import java.util.Calendar;

import pickerevent.DatePickListener;

/**
 * The options of a date-time picker: which fields show (year, month, day, hour, minute, second),
 * the year range, the title, the date it opens on and who hears the pick.
 */
public class DatePickerBuilder {
    public final Context context;
    public final int type;
    public Activity activity;
    public boolean[] displayFields = {true, true, true, false, false, false};
    public int startYear = 1970;
    public int endYear = 2100;
    public boolean dialogMode;
    public String title;
    public Calendar selectedDate;
    public DatePickListener timeSelectListener;

    public DatePickerBuilder(Context context, int type) {
        this.context = context;
        this.type = type;
    }
}
