/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does
 * not serve: only the members the app calls. An options picker of one level is a plain list
 * dialog (a choice goes to the listener); of two linked levels, a dialog with one wheel per level
 * whose OK button hands the choice to the listener.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
