/*
 * Receives the play window's callbacks, updates the WindowPlayManager's per-window state and
 * forwards each event to whichever of three page listeners is set: playback, talk or state. Play
 * status is first translated into a PlayErrorCode, and any status other than played marks the
 * window stopped and failed in the manager before the playback listener hears of it. Listeners are
 * set independently and each may be null; after release every callback either returns early or
 * finds no listener, so late window events do nothing.
 */
package window;

import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindowListener;

import player.control.PlaybackInfo;
import player.control.StateInfo;
import player.control.TalkInfo;
import player.control.WindowPlayManager;
import playstatus.PlayErrorCode;

/**
 * 视窗状态监听: takes what the play window reports, updates the manager's windows and hands it on
 * to the page's listeners.
 */
public class WindowStateListener implements IWindowListener {
    /**
     * Nulled by release; the two callbacks that touch it check for null first.
     */
    private WindowPlayManager manager;
    private PlaybackInfo playbackListener;
    private TalkInfo talkListener;
    private StateInfo stateListener;

    public WindowStateListener(WindowPlayManager manager) {
        this.manager = manager;
    }

    public void setPlaybackListener(PlaybackInfo playbackListener) { this.playbackListener = playbackListener; }

    public void setTalkListener(TalkInfo talkListener) { this.talkListener = talkListener; }

    public void setStateListener(StateInfo stateListener) { this.stateListener = stateListener; }

    /**
     * Translates the window's status into a PlayErrorCode: for example STATUS_END gives ePlayEnd,
     * which unloads the window, marks it not started, reports the failure to the manager and then,
     * if allowed, tells the playback listener.
     */
    @Override
    public void onPlayStatus(int winIndex, int status, String reason) {
        if (manager == null) {
            return;
        }
        PlayErrorCode code;
        // The STATUS_ constants resolve through IWindowListener; any status not listed, including
        // unknown ones, is treated as ePlayFailed.
        switch (status) {
            case STATUS_PLAYED:
                code = PlayErrorCode.eStreamPlayed;
                break;
            case STATUS_END:
                code = PlayErrorCode.ePlayEnd;
                break;
            case STATUS_NO_PERMISSION:
                code = PlayErrorCode.ePlayNoPermission;
                break;
            default:
                code = PlayErrorCode.ePlayFailed;
                break;
        }
        // Runs for every status, the successful one included, before the failure handling.
        manager.onWindowUnloaded(winIndex);
        // Only a stream that actually played keeps its started flag; every other outcome clears it
        // and goes through the manager's failure path.
        if (code != PlayErrorCode.eStreamPlayed) {
            manager.setStarted(winIndex, false);
            manager.onPlayFailed(winIndex, code);
        }
        // The manager can switch the status callback off per window, so a listener set here still
        // hears nothing for such a window.
        if (playbackListener != null && manager.isStatusCallbackEnabled(winIndex)) {
            playbackListener.onPlayStatus(winIndex, code, 0);
        }
    }

    @Override
    public void onPlayTime(int winIndex, long time) {
        if (manager == null) {
            return;
        }
        // The time is stored in the manager before the listener is told, so a listener reading it
        // back sees the new value.
        manager.setWindowTime(winIndex, time);
        if (playbackListener != null) {
            playbackListener.onTimeChanged(winIndex, time);
            // the window reports no total time
            playbackListener.onPlayTime(winIndex, time, 0);
        }
    }

    @Override
    public void onFileTime(int winIndex, long startTime, long endTime) {
        if (playbackListener != null) {
            playbackListener.onFileTime(winIndex, startTime, endTime);
        }
    }

    @Override
    public void onSelectWinChanged(int newWinIndex, int oldWinIndex) {
        if (stateListener != null) {
            stateListener.onWindowSelected(newWinIndex, oldWinIndex);
        }
    }

    @Override
    public void onPageChange(int newPage, int oldPage) {
        if (stateListener != null) {
            stateListener.onPageChanged(newPage, oldPage);
        }
    }

    @Override
    public void onControlClick(int winIndex, ControlType type) {
        if (talkListener != null) {
            talkListener.onControlClick(winIndex, type);
        }
    }

    /** A window stopped or got a new camera: its last play time no longer holds. */
    public void resetWindow(int winIndex) {
        if (manager != null) {
            manager.setWindowTime(winIndex, 0);
        }
    }

    public void clearWindows() {
    }

    /**
     * Passes the same page as both new and old so the state listener refreshes the current page
     * without treating it as a page change.
     */
    public void notifyWindowChanged(int page) {
        if (stateListener != null) {
            stateListener.onPageChanged(page, page);
        }
    }

    /**
     * Drops every reference; this object cannot be used again, since the setters restore listeners
     * but nothing restores the manager.
     */
    public void release() {
        manager = null;
        playbackListener = null;
        talkListener = null;
        stateListener = null;
    }
}
