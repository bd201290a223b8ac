/*
 * Coordinates a multi-window video player by keeping one WindowChannel per window index in a
 * concurrent map and mirroring each state change into the PlayWindow view: play, pause, stop,
 * seek, record, snapshot, audio, talk, PTZ, electronic zoom and fish-eye. Callers first run
 * initPlayer, which builds the PlayWindow layout and attaches a WindowStateListener that calls
 * back into this manager; most other methods dereference playWindow directly and need that setup
 * done. Cameras are bound with setCameras or setCamera, and then startPlayback opens a stream.
 * Page and split changes go through refreshPageLayout and refreshWindows, which hide off-page
 * windows and restore on-page ones. Loading, unload and failure callbacks post their UI updates
 * through a Handler, and release tears everything down.
 */
package player.control;

import android.content.Context;
import android.os.Handler;

import com.android.dahua.dhplaycomponent.audiotalk.AudioTalker;
import com.android.dahua.dhplaycomponent.audiotalk.param.AudioBaseTalk;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.CloudBaseRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DPSRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.ExpressRTCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IDeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IRemoveWinListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.android.dahua.dhplaycomponent.windowcomponent.window.CellWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import playstatus.PlayErrorCode;
import media.StreamType;
import window.TalkListener;
import window.WindowChannel;
import window.WindowStateListener;

/**
 * Window indices are the keys throughout; a window counts as registered only while the channels
 * map holds an entry for its index, and most methods return 1 or false, or do nothing, for an
 * index with no entry.
 */
public class WindowPlayManager {

    // FIELDS
    private ConcurrentHashMap<Integer, WindowChannel> channels = new ConcurrentHashMap<>();
    // 视窗状态监听器
    private WindowStateListener windowListener;
    // 视窗布局执行类
    private PlayWindow playWindow;
    /**
     * Loads the snapshot feedback sound; snapshot plays it and release frees it and sets this
     * field to null.
     */
    private ResourceHelper resourceHelper;
    // 对讲对象
    private AudioTalker audioTalker;
    /**
     * Passed into each TalkListener built by startTalk, so talk status for that window reaches
     * whatever listener was set last through setStatusListener.
     */
    private StatusListener statusListener;
    /**
     * Gets record, audio and talk start/stop notices; every call site checks it for null, so
     * leaving it unset just silences those notices.
     */
    private AudioListener audioListener;
    /**
     * Built with no Looper argument, so posted Runnables run on the Looper of the thread that
     * created this manager rather than on the thread that calls onWindowLoading, onWindowUnloaded
     * or onPlayFailed.
     */
    private Handler handler = new Handler();
    // 是否开启按钮闪烁功能
    private boolean toolbarFlashEnabled = false;
    /**
     * Copied into a channel's userFunctionClosed flag whenever that window's stream is stopped;
     * startPlayback resets the flag to false.
     */
    private boolean closeUserFunction = false;
    /**
     * When false, showWaitProgress does nothing, but hideWaitProgress still works so a spinner
     * already shown can be taken down.
     */
    private boolean waitProgressEnabled = true;
    /**
     * These three ids pick the toolbar button passed to start/stopToolbarBtnFlash: recording
     * flashes in Shining mode, while talk and audio playback flash in Normal mode.
     */
    private int recordFlashId = 0;
    private int talkFlashId = 1;
    private int playFlashId = 2;
    /**
     * Holds the window indices whose status callbacks are switched off; an index that was never
     * added counts as switched on.
     */
    private final java.util.Set<Integer> statusCallbackOff = new java.util.HashSet<>();

    // METHODS
    public void initPlayer(Context context, int showMode, int windowCount, PlayWindow playWin){
        // The PlayWindow is set up with the given show mode and window count, a zero third
        // argument and a zero toolbar height, before a fresh WindowStateListener is attached;
        // calling this again replaces both the resource helper and the listener.
        resourceHelper = new ResourceHelper(context);
        playWindow = playWin;
        playWindow.init(showMode,windowCount,0);
        playWindow.setToolbarHeight(0);
        windowListener = new WindowStateListener(this);
        playWindow.setWindowListener(windowListener);
    }

    public void initWithRemoveListener(Context context, PlayWindow playWin){
        // Forces a single-window layout (show mode 1, one window) and sends removal requests
        // coming from the view to removeWindow, so the channel and camera are dropped together.
        initPlayer(context,1,1,playWin);
        playWin.setRemoveListener(new IRemoveWinListener() {
            @Override
            public void onRemoveWindow(int winIndex) {
                removeWindow(winIndex);
            }
        });
    }

    /** Whether the window's play status reaches the playback listener (on unless turned off). */
    public void enableStatusCallback(int winIndex, boolean enable) {
        // Backed by a HashSet, so turning the same window off twice or on when already on leaves
        // the set unchanged.
        if (enable) {
            statusCallbackOff.remove(winIndex);
        } else {
            statusCallbackOff.add(winIndex);
        }
    }

    public boolean isStatusCallbackEnabled(int winIndex) {
        return !statusCallbackOff.contains(winIndex);
    }

    /**
     * Showing goes through showWaitProgress, so it is ignored when wait progress is disabled or
     * the window has no channel; hiding only needs the channel to exist.
     */
    public void setLoadingVisible(int winIndex, boolean visible) {
        if (visible) {
            showWaitProgress(winIndex);
        } else {
            hideWaitProgress(winIndex);
        }
    }

    public void setToolbarEnabled(boolean enabled) {
        // Only gates toolbar button flashing; turning it off does not stop flashes already
        // running.
        toolbarFlashEnabled = enabled;
    }

    public void setAudioListener(AudioListener audioListener)
    {
        this.audioListener = audioListener;
    }

    /**
     * Unlike the neighbouring setters this one has no null check and needs initPlayer to have run.
     */
    public void setRetainEmpty(boolean retainEmpty) {
        playWindow.setRetainEmpty(retainEmpty);
    }

    public void setWindowSwapInMoving(boolean windowSwapInMoving) {
        if(playWindow != null) {
            playWindow.setWindowSwapInMoving(windowSwapInMoving);
        }
    }

    public void setNeedIndicatorLayout(boolean needed)
    {
        if(playWindow != null) {
            playWindow.setNeedIndicatorLayout(needed);
        }
    }

    public void setNeedDeleteLayout(boolean needed)
    {
        if(playWindow != null) {
            playWindow.setNeedDeleteLayout(needed);
        }
    }

    public void setCellCount(int count, int showMode)
    {
        playWindow.setCellWindowCount(count,showMode);
    }

    public void setTouchDispatchEnabled(boolean dispatch) {
        if(playWindow != null) {
            playWindow.setDispatchTouchEvent(dispatch);
        }
    }

    public void setDeleteListener(IDeleteViewListener deleteViewListener)
    {
        playWindow.setDeleteViewListener(deleteViewListener);
    }

    /**
     * Falls back to a scale of 1.0 before initPlayer has set the PlayWindow.
     */
    public float getScale(int winIndex)
    {
        if(playWindow != null) {
            return playWindow.getScale(winIndex);
        }
        return 1.0f;
    }

    public WindowChannel getChannel(int winIndex)
    {
        // Returns null for an unregistered index, so callers must check before using the channel.
        if (!channels.containsKey(winIndex)) {
            return null;
        } else {
            return channels.get(winIndex);
        }
    }

    public void setWindowTime(int winIndex,long timestamp)
    {
        // A timestamp for an unregistered window is dropped silently; getWindowTime then reports 0
        // for it.
        if(channels.containsKey(winIndex)) {
            channels.get(winIndex).setTime(timestamp);
        }
    }

    public void setCoordinateInfo(int winIndex, WinCoordinateInfo info)
    {
        if(playWindow == null)
            return;
        playWindow.setCoordinateData(winIndex,info);
    }

    public int setCameras(List<Camera> cameras) {
        // A null or empty list returns 1 before anything is cleared, so existing windows keep
        // playing.
        if (cameras == null || cameras.size() == 0) {
            return 1;
        }
        // Stops every stream synchronously and empties the map before the new set is bound, so no
        // old channel survives under an index the new list does not reuse.
        clearAll(false);
        for (int i = 0; i < cameras.size(); i++) {
            Camera camera = cameras.get(i);
            // List position i is mapped to a window index by the view; for example the third
            // camera lands on whatever index the view reports for position 2, which need not be 2.
            int winIndex = getWindowIndex(i);

            WindowChannel channel = new WindowChannel();
            channel.setWinIndex(winIndex);
            channel.setCamera(camera);

            channels.put(winIndex, channel);
            playWindow.addCamera(winIndex, camera);
        }
        return 0;
    }

    public int getSplitNumber() {
        return playWindow.getSplitNumber();
    }

    /**
     * These four setters only flip flags on an existing channel and never touch the view; an
     * unknown index is ignored.
     */
    public void setStarted(int index,boolean started) {
        if (channels.containsKey(index)) {
            channels.get(index).setPlaying(started);
        }
    }

    public void setBusy(int index,boolean busy) {
        if (channels.containsKey(index)) {
            channels.get(index).setBusy(busy);
        }
    }

    public void setReconnecting(int index,boolean reconnecting) {
        if (channels.containsKey(index)) {
            channels.get(index).setReconnecting(reconnecting);
        }
    }

    public void setPaused(int index, boolean paused) {
        if (channels.containsKey(index)) {
            channels.get(index).setPaused(paused);
        }
    }

    public void setPlaybackListener(PlaybackInfo playbackInfo)
    {
        // Playback, talk and state listeners live in the WindowStateListener, so these calls do
        // nothing until initPlayer has created it.
        if(windowListener !=null)
        {
            windowListener.setPlaybackListener(playbackInfo);
        }
    }

    public void setTalkListener(TalkInfo talkInfo)
    {
        if(windowListener !=null)
        {
            windowListener.setTalkListener(talkInfo);
        }
    }

    public void setStateListener(StateInfo stateInfo)
    {
        if(windowListener !=null)
        {
            windowListener.setStateListener(stateInfo);
        }
    }

    // 设置窗口的摄像机,已有摄像机时先移除再替换
    public int setCamera(int winIndex, Camera camera) {
        // The new channel starts with default flags, so any playing, recording or audio state of
        // the window it replaces is not carried over.
        WindowChannel channel = new WindowChannel();
        channel.setWinIndex(winIndex);
        channel.setCamera(camera);

        // For an occupied window the old channel goes through removeWindow first (stream stop, map
        // removal, camera removal) and the listener is reset again before the new camera is
        // swapped in with replaceCamera; an empty window gets a plain addCamera.
        if (channels.containsKey(winIndex)) {
            removeWindow(winIndex);
            if(windowListener !=null)
            {
                windowListener.resetWindow(winIndex);
            }
            // put overwrites any entry still present, so the new channel is registered even if
            // removeWindow returned a non-zero result.
            channels.put(winIndex, channel);
            playWindow.replaceCamera(winIndex, camera);
        } else {
            channels.put(winIndex, channel);
            playWindow.addCamera(winIndex, camera);
        }

        return 0;
    }

    public void setCaptureEnabled(int winIndex,boolean capture)
    {
        // Only stores the flag on the channel; nothing here checks it before snapshot or
        // startRecording.
        if(channels.containsKey(winIndex)) {
            channels.get(winIndex).setCaptureEnabled(capture);
        }
    }


    public int getWindowIndex(int position) {
        // Position is the slot order in the grid and window index is the key used everywhere else;
        // these two calls convert between them through the view.
        return playWindow.getWinIndex(position);
    }

    public int getWindowPosition(int winIndex) {
        return playWindow.getWinPosition(winIndex);
    }

    public Camera getCamera(int winIndex) {
        Camera camera = null;
        // The second test only matters if an entry's value could be null; either way an unknown
        // index gives null.
        if (!channels.containsKey(winIndex)
                || channels.get(winIndex) == null) {
            return camera;
        } else {
            return channels.get(winIndex).getCamera();
        }
    }

    // 关闭视频流
    public int stopPlayback(int winIndex) {
        // Talk, recording and audio are torn down before the stream; each of these calls returns
        // early on its own when that feature is not active, so calling them without checking is
        // harmless.
        stopTalk(winIndex);
        stopRecording(winIndex);
        stopAudio(winIndex);

        WindowChannel channel = channels.get(winIndex);
        // Turning PTZ off through setPtzEnabled also switches e-zoom back on and clears the
        // sit-position zoom.
        if(channel != null && channel.isPtzEnabled()) {
            setPtzEnabled(winIndex, false);
            channel.setPtzEnabled(false);
        }
        // 已关闭视窗,无需重复处理
        if(channel != null && !channel.isPlaying()) {
            return 0;
        }

        int result = 0;
        // An unregistered index skips the view stop and returns 0, but still resets the listener;
        // showRefreshButton then returns early because there is no channel.
        if (channel != null) {
            result = playWindow.stop(winIndex);
            channel.setUserFunctionClosed(closeUserFunction);
            channel.setPlaying(false);
            channel.setBusy(false);
            channel.setPaused(false);
        }
        if(windowListener !=null)
        {
            windowListener.resetWindow(winIndex);
        }
        // Leaves a refresh button on the stopped cell so the user can restart it, unless the
        // channel is flagged as an offline device.
        showRefreshButton(winIndex);
        return result;
    }

    public int seekTo(int winIndex,long timestamp)
    {
        // Plain seeks only apply to a window that is playing; seekInternal with force set also
        // seeks a stopped one.
        return seekInternal(winIndex,timestamp,false);
    }

    // force 为 true 时即使未在播放也执行跳转
    public int seekInternal(int winIndex,long timestamp,boolean force)
    {
        WindowChannel channel = channels.get(winIndex);
        // Both paths return 0, so the result never shows whether a seek was actually issued.
        if(channel != null && (force || channel.isPlaying())) {
            Time time = new Time(timestamp);
            playWindow.seekAsync(winIndex, time);
        }
        return 0;
    }


    // DESC 暂停窗口视频流
    public int pauseWindow(int winIndex) {
        // Returns 1 for an unknown window, one that is not playing or one already paused, so a
        // repeated pause leaves state unchanged.
        WindowChannel channel = channels.get(winIndex);
        if (channel == null || !channel.isPlaying() || channel.isPaused()) {
            return 1;
        }
        // Recording is stopped before the pause, so a paused window never stays marked as
        // recording.
        if (channel.isRecording()) {
            stopRecording(winIndex);
        }
        playWindow.pause(winIndex);
        channel.setPaused(true);
        return 0;
    }

    // DESC 恢复窗口视频流
    public int resumePlayback(int winIndex) {
        int result = 0;
        // Resuming needs the window to be registered, playing and paused; otherwise 1 is returned
        // and the view is untouched.
        if (!channels.containsKey(winIndex)
                || !channels.get(winIndex).isPlaying()
                || !channels.get(winIndex).isPaused()) {
            result = 1;
        } else {
            playWindow.resume(winIndex);
            channels.get(winIndex).setPaused(false);
        }

        return result;
    }

    public void resumeWindow(int winIndex) {
        // Passes straight to the view and neither checks nor updates the channel's paused flag,
        // unlike resumePlayback.
        playWindow.resumeWindow(winIndex);
    }

    // 异步关闭网络视频流
    public void stopPlaybackAsync(int winIndex) {

        // Same teardown as stopPlayback, but the stream is closed with stopAsync and no result is
        // returned.
        stopTalk(winIndex);
        stopRecording(winIndex);
        stopAudio(winIndex);

        WindowChannel channel = channels.get(winIndex);
        if(channel != null && channel.isPtzEnabled()) {
            setPtzEnabled(winIndex, false);
            channel.setPtzEnabled(false);
        }
        // 已关闭视窗,无需重复处理
        if(channel != null && !channel.isPlaying()) {
            return;
        }

        if (channel != null) {
            playWindow.stopAsync(winIndex);
            channel.setUserFunctionClosed(closeUserFunction);
            channel.setPlaying(false);
            channel.setBusy(false);
            channel.setPaused(false);
        }
        if(windowListener !=null)
        {
            windowListener.resetWindow(winIndex);
        }

        showRefreshButton(winIndex);

    }

    // 关闭所有窗口的网络视频流,alternanceClosable 为 true 时异步关闭
    public int stopAll(boolean alternanceClosable) {

        // All audio is closed on the view up front, so the loop only has to clear each channel's
        // audio flag.
        playWindow.closeAllAudio();


        // Stops each channel in turn: talk, recording, PTZ and then the stream; recording is
        // stopped through the view directly rather than stopRecording, and the listener is
        // notified inline.
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {

            WindowChannel channel = entry.getValue();

            if(channel.isTalking()) {
                // The talking flag is cleared only when stopTalk returns 0, which the stopTalk
                // shown always does.
                if (stopTalk(channel.getWinIndex()) == 0) {
                    channel.setTalking(false);

                    if(toolbarFlashEnabled) {
                        playWindow.stopToolbarBtnFlash(channel.getWinIndex(), talkFlashId, FlashMode.Normal);
                    }
                }
            }

            if (channel.isRecording()) {
                playWindow.stopRecord(channel.getWinIndex());
                channel.setRecording(false);

                if(toolbarFlashEnabled) {
                    playWindow.stopToolbarBtnFlash(channel.getWinIndex(), recordFlashId, FlashMode.Shining);
                }
                if(audioListener != null)
                {
                    audioListener.onRecordStopped(channel.getWinIndex());
                }
            }

            if(channel.isPtzEnabled()) {
                setPtzEnabled(channel.getWinIndex(), false);
                channel.setPtzEnabled(false);
            }

            if(channel.isPlaying()) {

                // The caller chooses between a blocking stop and the asynchronous one; the channel
                // flags are cleared the same way in both cases.
                if(!alternanceClosable) {
                    playWindow.stop(channel.getWinIndex());
                }
                else
                {
                    playWindow.stopAsync(channel.getWinIndex());
                }
                WindowChannel windowChannel = channels.get(channel.getWinIndex());
                if (windowChannel != null) {
                    windowChannel.setUserFunctionClosed(closeUserFunction);
                }
                channel.setPlaying(false);
                channel.setBusy(false);
                channel.setPaused(false);
                showRefreshButton(channel.getWinIndex());
            }


            // Cleared for every channel, playing or not, to match the closeAllAudio call above.
            channel.setAudioPlaying(false);

            if (toolbarFlashEnabled) {
                playWindow.stopToolbarBtnFlash(channel.getWinIndex(), playFlashId, FlashMode.Normal);
            }
        }

        return 0;
    }

    // 关闭所有连接，并移除摄像机资源
    public int clearAll(boolean alternanceClosable) {
        // stopAll must run before the map is cleared because it walks the channels; the combined
        // result is always the 0 that stopAll returns.
        int result = stopAll(alternanceClosable);
        playWindow.clearCameras();
        channels.clear();
        if(windowListener !=null)
        {
            windowListener.clearWindows();
        }

        return result;
    }

    // video recording methods
    public int startRecording(int winIndex, String[] fileNames,int bitType) {
        // fileNames needs at least two entries: index 1 gets the snapshot taken before recording
        // and index 0 the recording itself.
        int result = 1;
        if (playWindow != null) {
            // perform snapshot before recording
            snapshot(winIndex,fileNames[1],false);
            // invoke recording methods & flip icon
            if (channels.containsKey(winIndex)) {
                // The snapshot is tried even for an unregistered window, but startRecord only runs
                // for a registered one, so the result stays 1 otherwise; a snapshot failure does
                // not block the recording.
                result = playWindow.startRecord(winIndex,fileNames[0],bitType);
            }

            if(result == 0) {
                // A result of 0 is only possible after the containsKey check above passed, so the
                // channel lookup here finds an entry.
                channels.get(winIndex).setRecording(true);

                if (toolbarFlashEnabled) {
                    playWindow.startToolbarBtnFlash(winIndex, recordFlashId, FlashMode.Shining);
                }

                if(audioListener != null)
                {
                    audioListener.onRecordStarted(winIndex);
                }
            }
        }
        return result;
    }

    /**
     * Returns 1 when nothing is recording on this window, so callers such as stopPlayback may call
     * it without checking first.
     */
    public int stopRecording(int winIndex) {
        int result = 0;
        if (playWindow == null
                || !channels.containsKey(winIndex)
                || !channels.get(winIndex).isRecording()) {
            result = 1;
        } else {
            playWindow.stopRecord(winIndex);
            channels.get(winIndex).setRecording(false);

            if(toolbarFlashEnabled) {
                playWindow.stopToolbarBtnFlash(winIndex, recordFlashId, FlashMode.Shining);
            }
            if(audioListener != null)
            {
                audioListener.onRecordStopped(winIndex);
            }
        }

        return result;
    }

    public void setEncryptKey(int channelIndex,String encryptKey)
    {
        playWindow.setEncryptKey(channelIndex,encryptKey);
    }

    /**
     * A linear scan over all channels; true as soon as one is recording.
     */
    public boolean hasRecordingWindow(){
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            WindowChannel channel = entry.getValue();
            if (channel.isRecording()) {
                return true;
            }
        }
        return false;
    }

    //DESC Audio modules
    public int playAudioOnWindow(int winIndex) {
        // Only one window plays audio at a time: every other window's audio is stopped and every
        // talk session is ended before this window's audio starts.
        if(playWindow == null) {
            return 1;
        }

        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            WindowChannel channel = entry.getValue();
            if (channel.isAudioPlaying()
                    && channel.getWinIndex() != winIndex) {
                stopAudio(channel.getWinIndex());
            }

            if(channel.isTalking()) {

                int stopTalkResult = stopTalk(channel.getWinIndex());
                // The talking flag is cleared only if the channel is still in the map after
                // stopTalk.
                if (channels.containsKey(channel.getWinIndex()) && stopTalkResult == 0) {
                    channels.get(channel.getWinIndex()).setTalking(false);

                    if(toolbarFlashEnabled) {
                        playWindow.stopToolbarBtnFlash(channel.getWinIndex(), talkFlashId, FlashMode.Normal);
                    }
                }
            }
        }

        // 开启音频
        int audioResult = playWindow.playAudio(winIndex);
        // A window that the view plays audio for but that has no channel still returns 0, yet no
        // flag is set and no listener is told.
        if (audioResult == 0) {
            if(channels.containsKey(winIndex)) {
                channels.get(winIndex).setAudioPlaying(true);

                if(toolbarFlashEnabled) {
                    playWindow.startToolbarBtnFlash(winIndex, playFlashId, FlashMode.Normal);
                }
                if(audioListener != null) {
                    audioListener.onAudioStarted(winIndex);
                }
            }

        } else {
            return 1;
        }

        return 0;
    }

    /**
     * Returns 1 when this window is not playing audio; otherwise the view's audio is stopped and
     * resetWindowState clears the flags with the resumable mark set to false.
     */
    public int stopAudio(int winIndex) {
        if(playWindow == null || !channels.containsKey(winIndex)
                || !channels.get(winIndex).isAudioPlaying()) {

            return 1;
        }

        playWindow.stopAudio(winIndex);
        resetWindowState(winIndex, false);
        return 0;
    }

    /**
     * The boolean is stored as the channel's audioResumable mark: stopAudio passes false so a
     * stopped window's audio is not restored, while startTalk passes true so audio cut off by a
     * talk can be restored by a later page refresh.
     */
    private void resetWindowState(int winIndex, boolean audioDisabled) {
        if(channels.get(winIndex) != null) {
            channels.get(winIndex).setAudioResumable(audioDisabled);
            channels.get(winIndex).setAudioPlaying(false);
        }

        // The play-button flash and the onAudioStopped notice happen even when the window has no
        // channel.
        if(toolbarFlashEnabled) {
            playWindow.stopToolbarBtnFlash(winIndex, playFlashId, FlashMode.Normal);
        }
        if(audioListener != null)
        {
            audioListener.onAudioStopped(winIndex);
        }
    }


    public boolean isAudioEnabled(int winIndex) {
        // False for an unknown window; otherwise it mirrors the channel's audio-playing flag.
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isAudioPlaying();
    }

    public void setAudioEnabled(int winIndex,boolean enabled) {
        // Sets only the resumable mark, which decides whether refreshPageLayout and refreshWindows
        // restart audio when the window is selected.
        if(channels.containsKey(winIndex)) {
            channels.get(winIndex).setAudioResumable(enabled);
        }
    }

    public boolean hasAudioWindow() {
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            if (entry.getValue().isAudioPlaying()) {
                return true;
            }
        }

        return false;
    }

    public int getSelectedWindowIndex() {
        return playWindow.getSelectedWindowIndex();
    }

    // TalkModule
    public int startTalk(int winIndex, AudioBaseTalk audioTalk) {

        // Only one talk session exists at a time: any window still talking is stopped first, which
        // also destroys the shared AudioTalker.
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            WindowChannel channel = entry.getValue();
            if (channel.isTalking()) {
                // 若有正在进行的对讲,则先停止
                stopTalk(channel.getWinIndex());
            }
        }

        // Audio windows are marked resumable and their audio flag is cleared, so audio can come
        // back after the talk ends and a refresh runs.
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            WindowChannel channel = entry.getValue();
            if(channel.isAudioPlaying()) {
                resetWindowState(channel.getWinIndex(),true);
            }
        }

        // A talker can still exist here when no channel was flagged talking, for example after
        // startTalk succeeded but startSound was never called, so it is torn down before a new one
        // is built.
        if (audioTalker != null) {
            audioTalker.stopSampleAudio();
            audioTalker.stopSound();
            audioTalker.stopTalk();
            audioTalker.destroy();
            audioTalker = null;
        }
        audioTalker = new AudioTalker(audioTalk);
        // The listener is bound to this window index and the current status listener, so a later
        // setStatusListener does not reach this talker.
        audioTalker.setListener(new TalkListener(winIndex,statusListener,this));

        // Success only starts the talk; the channel is marked talking later by startSound.
        if (audioTalker.startTalk() == 0) {
            if(toolbarFlashEnabled) {
                playWindow.startToolbarBtnFlash(winIndex, talkFlashId, FlashMode.Normal);
            }
            return 0;
        } else {
            // On failure stopTalk clears the channel's talking flag and notifies the listener, and
            // 1 is returned.
            stopTalk(winIndex);
            return 1;
        }
    }

    public int stopTalk(int winIndex) {
        // Returns 0 without notifying anyone when the window is unregistered or no talker exists.
        if (!channels.containsKey(winIndex) || audioTalker == null)
            return 0;

        WindowChannel channel = channels.get(winIndex);

        if(channel != null) {
            // The talker is destroyed only when this window is the one marked talking; for any
            // other registered window only its flag is cleared and the listener is told.
            if(channel.isTalking()) {
                audioTalker.stopSampleAudio();
                audioTalker.stopSound();
                audioTalker.stopTalk();
                audioTalker.destroy();

                audioTalker = null;
            }
            channel.setTalking(false);
        }

        if(toolbarFlashEnabled) {
            playWindow.stopToolbarBtnFlash(winIndex, talkFlashId, FlashMode.Normal);
        }
        if(audioListener != null)
        {
            audioListener.onTalkStopped(winIndex);
        }
        return 0;
    }

    public boolean isTalking(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isTalking();
    }

    public boolean hasTalkingWindow() {
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            if (entry.getValue().isTalking()) {
                return true;
            }
        }
        return false;
    }

    public int snapshot(int winIndex, String url,boolean needPlayFeedbackVoice) {
        // Returns 1 without a view or for an unregistered window; the feedback sound plays only
        // after a successful snapshot when asked for.
        int result = 1;
        if (playWindow != null) {
            if (channels.containsKey(winIndex)) {
                result = playWindow.snapShot(winIndex, url);
            }
            if (result == 0 && needPlayFeedbackVoice) {
                resourceHelper.playSnapshotSound();
            }
        }

        return result;
    }

    /**
     * PTZ and electronic zoom exclude each other: enabling PTZ disables e-zoom, and disabling PTZ
     * restores e-zoom and also turns off sit-position zoom. Returns 1 without a view or for an
     * unregistered window.
     */
    public int setPtzEnabled(int winIndex, boolean enabled) {
        int result = 1;

        if (playWindow != null) {
            if (channels.containsKey(winIndex)) {
                result = 0;
                if (enabled) {
                    playWindow.enablePTZ(winIndex);

                    playWindow.disableEZoom(winIndex);
                    channels.get(winIndex).setPtzEnabled(true);
                } else {
                    playWindow.disablePTZ(winIndex);

                    playWindow.enableEZoom(winIndex);
                    channels.get(winIndex).setPtzEnabled(false);
                    //cancel PTZ's sitPosition zoom feature
                    setSitPositionEnabled(winIndex,false);
                }
            }
        }
        return result;
    }

    public boolean isPtzEnabled(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isPtzEnabled();
    }

    /**
     * Returns the first PTZ window the map yields, or -1 when none has PTZ on.
     */
    public int getPtzWindowIndex() {
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            WindowChannel channel = entry.getValue();
            if (channel.isPtzEnabled()) {
                return channel.getWinIndex();
            }
        }
        return -1;
    }

    /**
     * Same scan as getPtzWindowIndex but for the pending-switch flag; -1 when no channel has it.
     */
    public int getPendingSwitchWindowIndex() {
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            WindowChannel channel = entry.getValue();
            if (channel.isPendingSwitch()) {
                return channel.getWinIndex();
            }
        }
        return -1;
    }

    //enable EZoom feature
    public int setEZoomEnabled(int winIndex, boolean enabled) {
        // Enabling e-zoom forces PTZ off and clears the channel's PTZ flag; disabling e-zoom does
        // not turn PTZ back on.
        int result = 0;
        if (playWindow != null) {
            if (channels.containsKey(winIndex)) {
                if (enabled) {
                    playWindow.enableEZoom(winIndex);
                    playWindow.disablePTZ(winIndex);
                    channels.get(winIndex).setPtzEnabled(false);
                } else {
                    playWindow.disableEZoom(winIndex);
                }
            } else {
                result = 1;
            }
        } else {
            result = 1;
        }

        return result;
    }

    //enable E-ZOOM-IN position feature
    public int setSitPositionEnabled(int winIndex, boolean enabled) {
        // The flag is stored on the channel before the view is updated; 1 is returned without a
        // view or for an unregistered window.
        int result = 0;
        if (playWindow != null) {
            if (channels.containsKey(winIndex)) {
                channels.get(winIndex).setSitPositionEnabled(enabled);
                if (enabled) {
                    playWindow.enableSitPostion(winIndex);
                } else {
                    playWindow.disableSitPostion(winIndex);
                }
            } else {
                result = 1;
            }
        } else {
            result = 1;
        }

        return result;
    }

    //DESC Utils Functions
    public void setCellBorderColor(int color) {
        playWindow.setCellWindowBorderColor(color);
    }

    public float getPlaySpeed(int winIndex) {
        // -1.0 marks an unregistered window; otherwise the speed comes from the view.
        if (channels.containsKey(winIndex)) {
            return playWindow.getPlaySpeed(winIndex);
        }
        return -1.0f;
    }

    public float setWindowSpeed(int winIndex, float speed) {
        // The speed is only applied to registered windows, and 0.0f is returned in every case.
        if (channels.containsKey(winIndex)) {
            playWindow.setPlaySpeed(winIndex, speed);
        }
        return 0.0f;
    }

    /**
     * The visible page covers positions page*cells up to but not including (page+1)*cells; with
     * page 2 and 4 cells per page that is positions 8 to 11.
     */
    public void refreshVisibleWindows() {
        int pageIndex = playWindow.getCurrentPage();
        int cellCount = playWindow.getPageCellNumber();
        int start = pageIndex * cellCount;
        int end = (pageIndex + 1) * cellCount;
        // First starts any registered window on the visible page that is not playing yet.
        for (int i = start; i < end; i++) {
            int winIndex = playWindow.getWinIndex(i);
            if (channels.containsKey(winIndex) && !channels.get(winIndex).isPlaying()) {
                startPlayback(winIndex);
            }
        }

        // Then asynchronously stops every channel whose position falls outside that range, so only
        // the visible page keeps streams open.
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            WindowChannel channel = entry.getValue();

            int winIndex = channel.getWinIndex();
            int p = getWindowPosition(winIndex);
            if(p >= start && p < end) {
                continue;
            }

            stopPlaybackAsync(winIndex);
        }
    }

    //short click on window cell
    public void onWindowClick(int winIndex)
    {
        playWindow.onWindowUserClick(winIndex);
    }

    public void maximizeWindow(int winIndex)
    {
        playWindow.maximizeWindow(winIndex);
    }

    public boolean isWindowMaximized()
    {
        return playWindow.isWindowMaximized();
    }

    //double click on window cell
    public void onDoubleClick(int winIndex)
    {
        if(playWindow != null) {
            // The double click goes to the view's page handle, which decides what it does, such as
            // toggling maximize.
            playWindow.getPageHandle().onDBClick(winIndex);
        }
    }

    public void hideCustomView(int key,String category)
    {
        if(playWindow != null) {
            playWindow.hideCutomView(key,category);
        }
    }

    public void showCustomView(int key,String category)
    {
        if(playWindow != null) {
            playWindow.showCustomView(key,category);
        }
    }

    public void releaseCustomView(int key,String category)
    {
        if(playWindow != null) {
            playWindow.releaseCutomView(key,category);
        }
    }

    public void addCustomView(int key,CustomBaseView view,String category,int... flags)
    {
        if(playWindow != null) {
            playWindow.addCustomView(key, view, category, flags);
        }
    }

    public void setIdentity(int identity)
    {
        if(playWindow != null) {
            playWindow.setIdentity(identity);
        }
    }

    /**
     * styleType picks the work: 1 parks every playing window except the selected one, 0 parks the
     * old page and refreshes camera labels for the new one, and 0 or 2 restore the windows on the
     * new page.
     */
    public void refreshPageLayout(int pageIndex, int oldPageIndex, int styleType) {
        int cellCount = playWindow.getPageCellNumber();
        if (styleType == 1) {
            List<Integer> winIndexes = getPlayingIndexes();
            for (int winIndex: winIndexes) {
                // The selected window is left alone so it keeps playing with its audio and render.
                if (winIndex == getSelectedWindowIndex()) {
                    continue;
                }
                // Local cloud cameras get their stream closed outright with stopPlayback, while
                // every other window only goes through stopWindow, which hides the render but
                // keeps the playing flag.
                if(channels.get(winIndex).getCamera() instanceof CloudBaseRTCamera
                        && ((CloudBaseRTCamera)(channels.get(winIndex).getCamera())).isLocalCamera())
                {
                    stopPlayback(winIndex);
                    continue;
                }
                stopWindow(winIndex);
            }
        }

        if (styleType == 0) {
            // With 4 cells per page and oldPageIndex 1, positions 4 to 7 are parked.
            int end = (oldPageIndex + 1) * cellCount;
            for (int p = oldPageIndex * cellCount; p < end; p++) {
                stopWindow(playWindow.getWinIndex(p));
            }
            // When a window is maximized each page holds one cell, so pageIndex 3 covers only
            // position 3 instead of a full page.
            int factor = isWindowMaximized() ? 1 : cellCount;
            end = (pageIndex + 1) * factor;
            for (int p = pageIndex * factor; p < end; p++) {
                int winPosition = playWindow.getWinPosition(p);
                String name = playWindow.getPageHandle().getCellCameraInfoByPosition(winPosition);
                if (name != null) {
                    ((CellWindow)playWindow.getWindow(winPosition)).setCameraInfo(name);
                }
            }
        }

        // For each cell on the new page, hidden-render channels stay hidden; the rest are marked
        // playing again, unpaused unless the user paused them, and get audio back if it was
        // resumable and the window is selected.
        if (styleType == 0 || styleType == 2) {
            int end = (pageIndex + 1) * cellCount;
            for (int p = pageIndex * cellCount; p < end; p++) {
                int winIndex = playWindow.getWinIndex(p);
                if (channels.containsKey(winIndex)) {
                    if(channels.get(winIndex).isRenderHidden()) {
                        playWindow.hidePlayRander(winIndex);
                    }
                    else
                    {
                        channels.get(winIndex).setPlaying(true);

                        if (!isPauseByUser(winIndex)) {
                            channels.get(winIndex).setPaused(false);
                        }

                        // playAudioOnWindow already sets the audio flag and starts the flash on
                        // success, so these lines repeat that work for the same window.
                        if(channels.get(winIndex).isAudioResumable()
                                && getSelectedWindowIndex() == winIndex
                                && playAudioOnWindow(winIndex) == 0) {
                            channels.get(winIndex).setAudioPlaying(true);
                            if(toolbarFlashEnabled) {
                                playWindow.startToolbarBtnFlash(winIndex, playFlashId, FlashMode.Normal);
                            }
                        }

                        // A local cloud camera gets a fresh stream because styleType 1 closed it;
                        // a placeholder playback camera is reported as failed so its refresh
                        // button shows; every other camera just shows its render again.
                        if(channels.get(winIndex).getCamera() instanceof CloudBaseRTCamera && ((CloudBaseRTCamera)(channels.get(winIndex).getCamera())).isLocalCamera()) {
                            startPlayback(winIndex);
                        }
                        else if(channels.get(winIndex).getCamera() instanceof LCPBCamera
                                && ((LCPBCamera) channels.get(winIndex).getCamera()).isPlaceHolder())
                        {
                            onPlayFailed(winIndex,PlayErrorCode.ePlayFailed);
                        }
                        else
                        {
                            playWindow.showPlayRander(winIndex);

                        }

                    }

                }
            }
        }
    }

    /**
     * When the grid grows or keeps its size, every cell of the new page is restored; when it
     * shrinks, only the old page's positions are walked, those inside the new page are restored
     * and the rest parked. For example going from 9 cells on page 0 to 4 cells on page 1 keeps
     * positions 4 to 7 and parks 0 to 3 and 8.
     */
    public void refreshWindows(int cellCount,int pageIndex,int oldCellCount,int oldPageIndex) {
        if(cellCount >= oldCellCount) {
            int end = cellCount * (pageIndex + 1);
            for (int p = cellCount * pageIndex; p < end; p++) {
                int winIndex = playWindow.getWinIndex(p);
                if (channels.containsKey(winIndex)) {
                    if(channels.get(winIndex).isRenderHidden()) {
                        playWindow.hidePlayRander(winIndex);
                    }
                    else
                    {
                        // Placeholder playback cameras have no stream to show, so they are sent to
                        // onPlayFailed to get a refresh button.
                        if(channels.get(winIndex).getCamera() instanceof LCPBCamera
                                && ((LCPBCamera) channels.get(winIndex).getCamera()).isPlaceHolder())
                        {
                            onPlayFailed(winIndex,PlayErrorCode.ePlayFailed);
                        }
                        else
                        {
                            playWindow.showPlayRander(winIndex);

                        }
                        channels.get(winIndex).setPlaying(true);

                        if (!isPauseByUser(winIndex)) {
                            channels.get(winIndex).setPaused(false);
                        }

                        if(channels.get(winIndex).isAudioResumable()
                                && getSelectedWindowIndex() == winIndex
                                && playAudioOnWindow(winIndex) == 0) {
                            channels.get(winIndex).setAudioPlaying(true);
                            if(toolbarFlashEnabled) {
                                playWindow.startToolbarBtnFlash(winIndex, playFlashId, FlashMode.Normal);
                            }
                        }
                    }
                }
            }
        }
        else {
            int oldEnd = oldCellCount * (oldPageIndex + 1);
            int start = cellCount * pageIndex;
            int end = cellCount * (pageIndex + 1);
            for (int p = oldCellCount * oldPageIndex; p < oldEnd;
                 p++) {
                int winIndex = playWindow.getWinIndex(p);
                // Only positions that were on the old page are visited here, so a cell of the new
                // page outside the old range is not restored on this path.
                if (start <= p && p < end) {
                    if (channels.containsKey(winIndex)) {
                        if(channels.get(winIndex).isRenderHidden()) {
                            playWindow.hidePlayRander(winIndex);
                        }
                        else {
                            if(channels.get(winIndex).getCamera() instanceof LCPBCamera
                                    && ((LCPBCamera) channels.get(winIndex).getCamera()).isPlaceHolder())
                            {
                                onPlayFailed(winIndex, PlayErrorCode.ePlayFailed);
                            }
                            else
                            {
                                playWindow.showPlayRander(winIndex);

                            }
                            channels.get(winIndex).setPlaying(true);
                            if (!isPauseByUser(winIndex)) {
                                channels.get(winIndex).setPaused(false);
                            }

                            if(channels.get(winIndex).isAudioResumable()
                                    && getSelectedWindowIndex() == winIndex
                                    && playAudioOnWindow(winIndex) == 0) {
                                channels.get(winIndex).setAudioPlaying(true);
                                if(toolbarFlashEnabled) {
                                    playWindow.startToolbarBtnFlash(winIndex, playFlashId, FlashMode.Normal);
                                }
                            }
                        }
                    }
                } else {
                    stopWindow(winIndex);
                }
            }
        }
    }

    /**
     * Parks a window without closing its stream: recording, audio, talk and PTZ are stopped and
     * the render hidden, but the playing flag is kept so a later refresh can show it again.
     */
    private void stopWindow(int winIndex) {
        if(!channels.containsKey(winIndex)) {
            return;
        }
        if (channels.get(winIndex).isRecording()) {
            stopRecording(winIndex);
            channels.get(winIndex).setRecording(false);
            if (toolbarFlashEnabled) {
                playWindow.stopToolbarBtnFlash(winIndex, recordFlashId, FlashMode.Shining);
            }
            if(audioListener != null){
                audioListener.onRecordStopped(winIndex);
            }
        }
        if (channels.get(winIndex).isAudioPlaying()) {
            // stopAudio clears the resumable mark, so it is set to true afterwards; this order
            // lets a later refresh restore audio on this window.
            stopAudio(winIndex);
            channels.get(winIndex).setAudioResumable(true);
            if(toolbarFlashEnabled) {
                playWindow.stopToolbarBtnFlash(winIndex, playFlashId, FlashMode.Normal);
            }
        }
        if (channels.get(winIndex).isTalking()) {
            stopTalk(winIndex);
            channels.get(winIndex).setTalking(false);
            if(toolbarFlashEnabled) {
                playWindow.stopToolbarBtnFlash(winIndex, talkFlashId, FlashMode.Normal);
            }
        }
        if (channels.get(winIndex).isPtzEnabled()) {
            setPtzEnabled(winIndex, false);
            channels.get(winIndex).setPtzEnabled(false);
        }

        playWindow.hidePlayRander(winIndex);
        if(windowListener !=null)
        {
            windowListener.resetWindow(winIndex);
        }
    }

    public int startPlayback(int winIndex) {
        // The view is asked to play even for an unregistered index; the channel flags are only
        // updated when an entry exists.
        playWindow.playAsync(winIndex);
        if(channels.containsKey(winIndex)){
            channels.get(winIndex).setPlaying(true);
        }
        if(channels.containsKey(winIndex)){
            channels.get(winIndex).setPaused(false);
        }
        if(channels.containsKey(winIndex)){
            // Clears the user-function-closed mark that the stop paths set from closeUserFunction.
            channels.get(winIndex).setUserFunctionClosed(false);
        }
        return 0;
    }

    public boolean isPlaying(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isPlaying();
    }

    public boolean isPaused(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isPaused();
    }

    public boolean isRecording(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isRecording();
    }

    /**
     * These query helpers all report false for an unregistered window rather than failing.
     */
    public boolean isSuspended(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isSuspended();
    }

    public boolean isPauseByUser(int winIndex) {
        // With no view this reports true, so refresh code keeps a window's paused state instead of
        // clearing it.
        if(playWindow != null) {
            return playWindow.isPauseByUser(winIndex);
        }
        return true;
    }

    public boolean isTalkPending(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isTalkPending();
    }

    public boolean isLocked(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isLocked();
    }

    public boolean isPendingSwitch(int winIndex) {
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isPendingSwitch();
    }

    public boolean isRestartPending(int winIndex) {
        // Reports the channel's audioResumable mark, which stopWindow and startTalk set.
        return !channels.containsKey(winIndex) ? false : channels.get(winIndex).isAudioResumable();
    }

    public long getWindowTime(int winIndex) {
        return !channels.containsKey(winIndex) ? 0 : channels.get(winIndex).getTime();
    }


    public int getStreamType(int winIndex) {
        // Cameras of other types and unregistered windows get the main stream value; a DPS camera
        // without real-time info also falls back to main.
        int defaultValue = StreamType.eMain.getValue();
        if(channels.containsKey(winIndex)) {
            Camera camera = channels.get(winIndex).getCamera();
            if (camera instanceof DPSRTCamera) {
                DPSRTCamera rtCamera = (DPSRTCamera)camera;
                return rtCamera.getCameraParam().getRealInfo() != null ? rtCamera.getCameraParam().getRealInfo().getStreamType(): StreamType.eMain.getValue();
            }
            else if (camera instanceof ExpressRTCamera) {
                ExpressRTCamera rtCamera = (ExpressRTCamera) camera;
                return rtCamera.getCameraParam().getStreamType();
            }
            else if (camera instanceof CloudBaseRTCamera) {
                CloudBaseRTCamera rtCamera = (CloudBaseRTCamera)camera;
                return rtCamera.getCameraParam().getStreamType();
            }
        }
        return defaultValue;
    }

    public List<WindowChannel> getChannels() {
        // Builds a new list each call, so adding to or removing from it leaves the map unchanged,
        // though the channel objects are the ones held in the map.
        List<WindowChannel> cameras = new ArrayList<>();

        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            cameras.add(entry.getValue());
        }

        return cameras;
    }

    public void notifyWindowChanged(int page) {
        if(windowListener !=null)
        {
            windowListener.notifyWindowChanged(page);
        }
    }

    public int getCurrentPage() {
        return playWindow.getCurrentPage();
    }

    public void setSplitMode(int splitMode, int windowCount) {
        playWindow.setSplitMode(splitMode,windowCount);
    }

    public void onWindowLoading(int winIndex) {
        // Posted to the handler, so the spinner and refresh-button changes run on its Looper
        // thread after this call returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                showWaitProgress(winIndex);
                hideRefreshButton(winIndex);
            }
        });
    }

    private void showWaitProgress(int winIndex) {
        // Skipped for unregistered windows and when wait progress is disabled; only cell windows
        // with a play view get the spinner.
        if(!channels.containsKey(winIndex) || !waitProgressEnabled) {
            return;
        }
        IWindow window = playWindow.getWindow(winIndex);
        if (window != null && window instanceof CellWindow && ((CellWindow)window).getCellPlayWin() != null) {
            window.showWaitProgress();
        }
    }

    private void hideRefreshButton(int winIndex) {
        if(!channels.containsKey(winIndex)) {
            return;
        }

        IWindow window = playWindow.getWindow(winIndex);
        if (window != null && window instanceof CellWindow && ((CellWindow)window).getCellPlayWin() != null) {
            window.hideRefreshBtn();
        }
    }

    private boolean isOfflineDevice(int winIndex) {
        if (channels.containsKey(winIndex)) {
            // A channel counts as offline only when its is_offline_device property holds a Boolean
            // true; a missing or non-Boolean value means online.
            Object object = channels.get(winIndex).getProperty("is_offline_device");
            if (object != null && object instanceof Boolean) {
                boolean offlineDevice = (Boolean)object;
                return offlineDevice;
            }
        }
        return false;
    }

    public void onWindowUnloaded(int winIndex) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideWaitProgress(winIndex);
            }
        });
    }

    /**
     * Offline devices never get a refresh button, since restarting them is pointless.
     */
    private void showRefreshButton(int winIndex) {
        if(!channels.containsKey(winIndex)) {
            return;
        }
        IWindow window = playWindow.getWindow(winIndex);
        if (window != null && window instanceof CellWindow && ((CellWindow)window).getCellPlayWin() != null) {
            if (!isOfflineDevice(winIndex)) {
                window.showRefreshBtn();
            }
        }
    }

    private void hideWaitProgress(int winIndex) {
        if(!channels.containsKey(winIndex)) {
            return;
        }
        IWindow window = playWindow.getWindow(winIndex);
        if (window != null && window instanceof CellWindow && ((CellWindow)window).getCellPlayWin() != null) {
            window.hideWaitProgress();
        }
    }

    public void onPlayFailed(final int winIndex,PlayErrorCode playErrorCode) {
        // Only network aborts and general play failures show the refresh button; any other error
        // code is ignored here.
        if (playErrorCode == PlayErrorCode.eNetworkaAbort
                || playErrorCode == PlayErrorCode.ePlayFailed) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showRefreshButton(winIndex);
                }
            });

        }
    }

    public void changePlayParams(int winIndex,String params) {
        if(playWindow != null) {
            playWindow.changePlayParams(winIndex,params);
        }
    }

    /**
     * The flag is stored only when the view exists, so a call before initPlayer is dropped
     * entirely.
     */
    public void setCloseUserFunction(boolean closeUserFunction) {
        if(playWindow != null) {
            this.closeUserFunction = closeUserFunction;

            playWindow.setCloseUserFunction(closeUserFunction);
        }
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void release() {
        // After this resourceHelper is null, so a later snapshot that asks for the feedback sound
        // would dereference it.
        resourceHelper.release();
        resourceHelper = null;
        if(playWindow != null) {
            playWindow.uninit();
            playWindow.setWindowListener(null);
        }

        // The talker is destroyed but this field keeps the reference.
        if(audioTalker != null) {
            audioTalker.destroy();
        }

        if(windowListener !=null)
        {
            windowListener.release();
            windowListener = null;
        }
        statusListener = null;
    }

    public int getPageCellCount() {
        return playWindow.getPageCellNumber();
    }

    public boolean isFishEyeStream(int winIndex) {
        if(playWindow != null) {
            return playWindow.isFishEyeStream(winIndex);
        }
        return false;
    }

    /**
     * Electronic zoom is switched off before fish-eye is enabled, and disableFishEyeMode turns it
     * back on, so the two are never active together through these calls.
     */
    public boolean enableFishEyeMode(int winIndex) {
        if(playWindow == null) {
            return false;
        }
        playWindow.disableEZoom(winIndex);
        return playWindow.enableFishEye(winIndex);
    }

    public void disableFishEyeMode(int winIndex) {
        if(playWindow != null) {
            playWindow.enableEZoom(winIndex);
            playWindow.disableFishEye(winIndex);
        }
    }

    /**
     * The fish-eye helpers pass straight through to the view and return false when there is no
     * view; array arguments are handed to the view as they are.
     */
    public boolean fishEyeSetOptInfo(int windowIndex,int optType,int value) {
        if(playWindow == null) {
            return false;
        }
        return playWindow.fishEyeSetOptInfo(windowIndex,optType,value);

    }

    public boolean fishEyeGetOptInfo(int windowIndex,int optType,int defaultValue,int windowWidth,int windowHeight,int[][] allBlockPos,int[][] blockPos){
        if(playWindow == null) {
            return false;
        }
        return playWindow.fishEyeGetOptInfo(windowIndex, optType, defaultValue, windowWidth, windowHeight, allBlockPos, blockPos);
    }

    public boolean fishEyeMove(int windowIndex,int windowWidth,int windowHeight,int zoom,int[][] result){
        if(playWindow == null) {
            return false;
        }
        return playWindow.fishEyeMove(windowIndex, windowWidth, windowHeight, zoom, result);
    }

    public boolean fishEyeRotate(int windowIndex,int windowWidth,int windowHeight,int[][] result){
        if(playWindow == null) {
            return false;
        }
        return playWindow.fishEyeRotate(windowIndex, windowWidth, windowHeight, result);
    }

    public boolean fishEyeDragPicture(int windowIndex,int x,int y,int viewWidth,int viewHeight,int[][] result){
        if(playWindow == null) {
            return false;
        }
        return playWindow.fishEyeDragPic(windowIndex, x, y, viewWidth, viewHeight, result);
    }

    public boolean fishEyeExtend(int windowIndex,int winWidth,int winHeight,int mode,int[][] result){
        if(playWindow == null) {
            return false;
        }
        return playWindow.fishEyeExtend(windowIndex, winWidth, winHeight, mode, result);
    }

    public boolean fishEyeCheckPoint(int windowIndex,int currentWinNum,int x,int y){
        if(playWindow == null) {
            return false;
        }
        return playWindow.fishEyeCheckPointPosition(windowIndex, currentWinNum, x, y);
    }

    /**
     * Collects the indices of playing channels in map iteration order, so refreshPageLayout can
     * stop them without changing the map while walking it.
     */
    private List<Integer> getPlayingIndexes()
    {
        List<Integer> winIndexes = new ArrayList<>();

        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            WindowChannel channel = entry.getValue();
            if (channel.isPlaying()) {
                winIndexes.add(channel.winIndex);
            }
        }

        return winIndexes;

    }

    /**
     * True for an empty map as well as when no channel is playing.
     */
    public boolean isIdle() {
        for (Map.Entry<Integer, WindowChannel> entry : channels.entrySet()) {
            if (entry.getValue().isPlaying()) {
                return false;
            }
        }

        return true;
    }

    public int removeWindow(int winIndex) {
        if(channels.containsKey(winIndex)) {
            // The channel and camera are removed only if the stop returned 0; otherwise the window
            // stays registered and the stop result is returned. An unregistered index returns 1.
            int result = stopPlayback(winIndex);
            if (result == 0)
            {
                channels.remove(winIndex);
                playWindow.removeCamera(winIndex);
                if(windowListener !=null)
                {
                    windowListener.resetWindow(winIndex);
                }
            }
            return result;
        }
        else
        {
            return 1;
        }
    }

    /**
     * Needs a talker built by startTalk; only after sample capture starts with 0 is the sound
     * played, the channel marked talking and the talk-start notice sent.
     */
    public boolean startSound(int winIndex) {
        if(audioTalker != null) {
            if (audioTalker.startSampleAudio() == 0) {
                audioTalker.playSound();
                if (channels.containsKey(winIndex)) {
                    channels.get(winIndex).setTalking(true);
                }

                if(toolbarFlashEnabled) {
                    playWindow.startToolbarBtnFlash(winIndex, talkFlashId, FlashMode.Normal);
                }
                if(audioListener != null){
                    audioListener.onTalkStarted(winIndex);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates the audio source choice to the view, or returns false when there is no view.
     */
    public boolean chooseAudio(int audioType,int index,boolean backDevice) {
        if(playWindow != null) {
            return playWindow.chooseAudio(audioType,index,backDevice);
        }
        return false;
    }
}
