/*
 * Holds the state of one play window: its index, the Camera shown in it, a set of boolean flags
 * for the stream and user functions, a long time value and a map of named properties. It has no
 * logic of its own: values change only through plain accessors with no checks, so whoever drives
 * the window owns every transition and must keep related flags, such as playing, paused and
 * reconnecting, consistent with one another.
 */
package window;

import com.android.dahua.dhplaycomponent.camera.inner.Camera;

import java.util.HashMap;
import java.util.Map;

/**
 * 窗口通道: the camera of one window and the state of its stream and user functions.
 */
public class WindowChannel {
    /**
     * Public as well as settable, so code may change the index directly without going through
     * setWinIndex.
     */
    public int winIndex;
    private Camera camera;
    private boolean playing;
    private boolean busy;
    private boolean reconnecting;
    private boolean paused;
    private boolean recording;
    private boolean talking;
    private boolean talkPending;
    private boolean audioPlaying;
    private boolean audioResumable;
    private boolean ptzEnabled;
    private boolean sitPositionEnabled;
    /**
     * The only flag that starts true; every other flag starts false until a caller sets it.
     */
    private boolean captureEnabled = true;
    private boolean userFunctionClosed;
    private boolean renderHidden;
    private boolean suspended;
    private boolean locked;
    private boolean pendingSwitch;
    /**
     * Zero until a caller sets it; this class keeps no unit or meaning for it beyond the stored
     * long.
     */
    private long time;
    /**
     * Free-form extra state per window: any key may be used, a key not yet set reads as null, and
     * setting a key again replaces its earlier value.
     */
    private Map<String, Object> properties = new HashMap<>();

    public int getWinIndex() { return winIndex; }
    public void setWinIndex(int winIndex) { this.winIndex = winIndex; }
    public Camera getCamera() { return camera; }
    public void setCamera(Camera camera) { this.camera = camera; }
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean playing) { this.playing = playing; }
    public boolean isBusy() { return busy; }
    public void setBusy(boolean busy) { this.busy = busy; }
    public boolean isReconnecting() { return reconnecting; }
    public void setReconnecting(boolean reconnecting) { this.reconnecting = reconnecting; }
    public boolean isPaused() { return paused; }
    public void setPaused(boolean paused) { this.paused = paused; }
    public boolean isRecording() { return recording; }
    public void setRecording(boolean recording) { this.recording = recording; }
    public boolean isTalking() { return talking; }
    public void setTalking(boolean talking) { this.talking = talking; }
    public boolean isTalkPending() { return talkPending; }
    public boolean isAudioPlaying() { return audioPlaying; }
    public void setAudioPlaying(boolean audioPlaying) { this.audioPlaying = audioPlaying; }
    public boolean isAudioResumable() { return audioResumable; }
    public void setAudioResumable(boolean audioResumable) { this.audioResumable = audioResumable; }
    public boolean isPtzEnabled() { return ptzEnabled; }
    public void setPtzEnabled(boolean ptzEnabled) { this.ptzEnabled = ptzEnabled; }
    public void setSitPositionEnabled(boolean sitPositionEnabled) { this.sitPositionEnabled = sitPositionEnabled; }
    public void setCaptureEnabled(boolean captureEnabled) { this.captureEnabled = captureEnabled; }
    public void setUserFunctionClosed(boolean userFunctionClosed) { this.userFunctionClosed = userFunctionClosed; }
    public boolean isRenderHidden() { return renderHidden; }
    public boolean isSuspended() { return suspended; }
    public boolean isLocked() { return locked; }
    public boolean isPendingSwitch() { return pendingSwitch; }
    public long getTime() { return time; }
    public void setTime(long time) { this.time = time; }
    /**
     * Callers must cast the result themselves, since values are stored as plain Object.
     */
    public Object getProperty(String key) { return properties.get(key); }
    public void setProperty(String key, Object value) { properties.put(key, value); }
}
