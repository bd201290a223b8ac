/*
 * Stand-in for Android-PickerView's PickerOptions (com.contrarywind:Android-PickerView is not
 * served by Maven Central): the options of a time picker that its callers set.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public static final int TYPE_PICKER_TIME = 2;

    public Context context;
    /** which of year, month, day, hour, minute, second are shown */
    public boolean[] type = {true, true, true, false, false, false};
    public int startYear;
    public int endYear;
    public boolean cyclic;
    public boolean isDialog;
    public String textContentTitle;
    /** the time shown when the picker opens */
    public Calendar date;
    public OnTimeSelectListener timeSelectListener;

    public PickerOptions(Context context, int buildType) {
        this.context = context;
    }
}
