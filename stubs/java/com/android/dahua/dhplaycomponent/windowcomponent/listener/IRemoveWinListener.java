/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

public interface IRemoveWinListener {
    void onRemoveWindow(int winIndex);
}
