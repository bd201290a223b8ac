/*
 * Stand-in for Android-PickerView's OnTimeSelectListener (the library is not served by Maven
 * Central): told the time the user confirmed.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
