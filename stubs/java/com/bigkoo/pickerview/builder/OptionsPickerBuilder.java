/*
 * Stand-in for Android-PickerView (com.contrarywind:Android-PickerView), which Maven Central does
 * not serve: only the members the app calls. An options picker of one level is a plain list
 * dialog (a choice goes to the listener); of two linked levels, a dialog with one wheel per level
 * whose OK button hands the choice to the listener.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private boolean cancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Where the option texts sit in their rows; the list dialog keeps its own. */
    public OptionsPickerBuilder setGravity(int gravity) {
        return this;
    }

    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(context, listener, cancelable);
    }
}
