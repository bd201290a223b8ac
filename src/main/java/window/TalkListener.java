/*
 * Reports the result of one window's talk request: on a result of zero it first asks the shared
 * WindowPlayManager to start sound on that window, then passes the result, whatever it is, with
 * the window index to the StatusListener if one was given.
 */
package window;

import com.android.dahua.dhplaycomponent.audiotalk.IAudioTalkerListener;

import player.control.StatusListener;
import player.control.WindowPlayManager;

/**
 * 对讲结果监听 of one window: an opened talk starts sampling and sound on that window.
 */
public class TalkListener implements IAudioTalkerListener {
    private final int winIndex;
    private final StatusListener statusListener;
    private final WindowPlayManager manager;

    public TalkListener(int winIndex, StatusListener statusListener, WindowPlayManager manager) {
        this.winIndex = winIndex;
        this.statusListener = statusListener;
        this.manager = manager;
    }

    @Override
    public void onTalkResult(int result) {
        // Zero is the success code; any other result skips the sound start but is still reported
        // below.
        if (result == 0) {
            manager.startSound(winIndex);
        }
        if (statusListener != null) {
            statusListener.onTalkResult(winIndex, result);
        }
    }
}
