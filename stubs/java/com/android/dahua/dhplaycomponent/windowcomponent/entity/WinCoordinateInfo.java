/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/** Where a window sits (in cells) and its size. */
public class WinCoordinateInfo {
    public int x;
    public int y;
    public int width;
    public int height;
}
