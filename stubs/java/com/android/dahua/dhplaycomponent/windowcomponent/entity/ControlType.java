/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/** Buttons a cell window offers; Control_Refresh is the replay button of a stopped window. */
public enum ControlType {
    Control_Refresh
}
