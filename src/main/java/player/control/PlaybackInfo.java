/*
 * Empty callbacks by window index for play status with its error code, time changes, a file's
 * start and end times, and play progress against total time.
 */
package player.control;

import playstatus.PlayErrorCode;

/**
 * 播放状态监听: callers override the callbacks they need.
 */
public abstract class PlaybackInfo {

    public void onPlayStatus(int winIndex, PlayErrorCode status, int errorCode) {
    }

    public void onTimeChanged(int winIndex, long time) {
    }

    public void onFileTime(int winIndex, long startTime, long endTime) {
    }

    public void onPlayTime(int winIndex, long curPlayTime, long playTotalTime) {
    }
}
