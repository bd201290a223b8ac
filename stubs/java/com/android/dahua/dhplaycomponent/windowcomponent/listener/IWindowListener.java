/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. This keeps only the members the app calls; see PlayWindow.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.listener;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;

/** What a play window reports to the app. */
public interface IWindowListener {
    int STATUS_PLAYED = 0;
    int STATUS_FAILED = 1;
    int STATUS_END = 2;
    int STATUS_NO_PERMISSION = 3;

    /** status: one of the STATUS_ values; reason: why it failed, or null. */
    void onPlayStatus(int winIndex, int status, String reason);

    void onPlayTime(int winIndex, long time);

    void onFileTime(int winIndex, long startTime, long endTime);

    void onSelectWinChanged(int newWinIndex, int oldWinIndex);

    void onPageChange(int newPage, int oldPage);

    void onControlClick(int winIndex, ControlType type);
}
