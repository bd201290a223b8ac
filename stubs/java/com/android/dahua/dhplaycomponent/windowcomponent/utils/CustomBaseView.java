/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.utils;

import android.content.Context;
import android.widget.FrameLayout;

/** A view the app lays over a cell window. */
public class CustomBaseView extends FrameLayout {
    public CustomBaseView(Context context) { super(context); }
}
