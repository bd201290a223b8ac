/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one decodes and
 * renders streams through native libraries. This play window is a plain view: a grid of cells,
 * each showing its camera's name and state (playing, paused, stopped, failed). A stream "opens"
 * when its camera has what the real SDK needs (server and token, or an existing file); snapshot
 * writes a picture of the cell and record writes a file for as long as the recording runs.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.LCPBCamera;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.ControlType;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.FlashMode;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.WinCoordinateInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IDeleteViewListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IRemoveWinListener;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;
import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindowListener;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Nothing decodes or times a stream: the play time and onPlayTime change only when seekAsync is
 * called. A window therefore never advances on its own, and it reaches STATUS_END only when a seek
 * passes the file's end time.
 */
public class PlayWindow extends FrameLayout {
    public static final String STATE_PLAYING = "playing";
    public static final String STATE_PAUSED = "paused";
    public static final String STATE_STOPPED = "stopped";
    public static final String STATE_FAILED = "failed";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinearLayout grid;
    private final Map<Integer, Camera> cameras = new TreeMap<>();
    private final Map<Integer, CellWindow> cells = new HashMap<>();
    private final Map<Integer, Writer> records = new HashMap<>();
    private final Map<Integer, Float> speeds = new HashMap<>();
    private final Map<Integer, Long> times = new HashMap<>();
    private final Set<Integer> pausedByUser = new HashSet<>();
    private final Set<String> flashes = new HashSet<>();
    private final Map<Integer, Map<String, View>> customViews = new HashMap<>();
    private IWindowListener windowListener;
    private IRemoveWinListener removeListener;
    private int splitNumber = 1;
    private int windowCount = 1;
    private int currentPage;
    private int selected;
    private boolean maximized;
    private int audioWindow = -1;
    private PageHandle pageHandle = new PageHandle();

    public PlayWindow(Context context) {
        this(context, null);
    }

    public PlayWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** splitNumber: cells on a page; windowCount: how many windows there are in all. */
    public void init(int splitNumber, int windowCount, int toolbarFlags) {
        this.splitNumber = Math.max(1, splitNumber);
        this.windowCount = Math.max(this.splitNumber, windowCount);
        relayout();
    }

    public void uninit() {
        for (Integer winIndex : cameras.keySet().toArray(new Integer[0])) {
            stop(winIndex);
        }
    }

    public void setWindowListener(IWindowListener listener) { this.windowListener = listener; }

    public void setRemoveListener(IRemoveWinListener listener) { this.removeListener = listener; }

    public void setDeleteViewListener(IDeleteViewListener listener) { }

    public void setToolbarHeight(int height) { }

    public void setRetainEmpty(boolean retainEmpty) { }

    public void setWindowSwapInMoving(boolean swap) { }

    public void setNeedIndicatorLayout(boolean needed) { }

    public void setNeedDeleteLayout(boolean needed) { }

    public void setDispatchTouchEvent(boolean dispatch) { }

    public void setIdentity(int identity) { }

    public void setEncryptKey(int winIndex, String key) { }

    public void changePlayParams(int winIndex, String params) { }

    public void setCloseUserFunction(boolean close) { }

    public void setCellWindowBorderColor(int color) { }

    public void setCoordinateData(int winIndex, WinCoordinateInfo info) { }

    /**
     * Always 1.0, because the electronic zoom calls further down do nothing, unlike the SDK, which
     * reports the window's current zoom.
     */
    public float getScale(int winIndex) { return 1.0f; }

    public void forceLayout(int width, int height) {
        setLayoutParams(new LayoutParams(width, height));
    }

    // ---- layout and pages

    public void setCellWindowCount(int count, int showMode) {
        splitNumber = Math.max(1, count);
        windowCount = Math.max(windowCount, splitNumber);
        // the selected window stays in sight: the new split shows its page
        currentPage = getWinPosition(selected) / splitNumber;
        relayout();
    }

    public void setSplitMode(int splitMode, int windowCount) { init(splitMode, windowCount, 0); }

    public int getSplitNumber() { return splitNumber; }

    public int getPageCellNumber() { return maximized ? 1 : splitNumber; }

    public int getPageCount() {
        int perPage = getPageCellNumber();
        return (windowCount + perPage - 1) / perPage;
    }

    public int getCurrentPage() { return currentPage; }

    /** Turns to a page, as a swipe does, and tells the listener. */
    public void setCurrentPage(int page) {
        if (page < 0 || page >= getPageCount() || page == currentPage) {
            return;
        }
        int old = currentPage;
        currentPage = page;
        // one window a page (maximised, or a split of one): the window shown is the one selected
        if (getPageCellNumber() == 1) {
            select(getWinIndex(page));
        }
        relayout();
        if (windowListener != null) {
            windowListener.onPageChange(page, old);
        }
    }

    public int getWinIndex(int position) { return position; }

    public int getWinPosition(int winIndex) { return winIndex; }

    public IWindow getWindow(int winIndex) { return cell(winIndex); }

    public PageHandle getPageHandle() { return pageHandle; }

    public int getSelectedWindowIndex() { return selected; }

    public void onWindowUserClick(int winIndex) {
        CellWindow cell = cell(winIndex);
        if (cell.isRefreshShown() && windowListener != null) {
            windowListener.onControlClick(winIndex, ControlType.Control_Refresh);
        }
        select(winIndex);
    }

    public void maximizeWindow(int winIndex) {
        select(winIndex);
        maximized = true;
        currentPage = getWinPosition(winIndex);
        relayout();
    }

    public boolean isWindowMaximized() { return maximized; }

    private void select(int winIndex) {
        int old = selected;
        selected = winIndex;
        if (old != winIndex && windowListener != null) {
            windowListener.onSelectWinChanged(winIndex, old);
        }
    }

    private CellWindow cell(int winIndex) {
        CellWindow cell = cells.get(winIndex);
        if (cell == null) {
            cell = new CellWindow(getContext(), winIndex);
            final int index = winIndex;
            cell.setOnClickListener(v -> onWindowUserClick(index));
            cells.put(winIndex, cell);
        }
        return cell;
    }

    private void relayout() {
        grid.removeAllViews();
        for (CellWindow cell : cells.values()) {
            if (cell.getParent() != null) {
                ((LinearLayout) cell.getParent()).removeView(cell);
            }
        }
        int perPage = getPageCellNumber();
        int columns = (int) Math.ceil(Math.sqrt(perPage));
        LinearLayout row = null;
        for (int i = 0; i < perPage; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            int position = maximized ? getWinPosition(selected) : currentPage * perPage + i;
            row.addView(cell(getWinIndex(position)), new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    // ---- cameras

    public void addCamera(int winIndex, Camera camera) {
        cameras.put(winIndex, camera);
        cell(winIndex).setCameraInfo(camera.getName());
        cell(winIndex).setState(STATE_STOPPED);
    }

    public void replaceCamera(int winIndex, Camera camera) {
        stop(winIndex);
        addCamera(winIndex, camera);
    }

    public void removeCamera(int winIndex) {
        stop(winIndex);
        cameras.remove(winIndex);
        cell(winIndex).setCameraInfo(null);
        cell(winIndex).setState("");
    }

    public void clearCameras() {
        for (Integer winIndex : cameras.keySet().toArray(new Integer[0])) {
            removeCamera(winIndex);
        }
    }

    public String getState(int winIndex) { return cell(winIndex).getState(); }

    // ---- playing

    public void playAsync(final int winIndex) {
        handler.post(() -> play(winIndex));
    }

    private void play(int winIndex) {
        Camera camera = cameras.get(winIndex);
        if (camera == null) {
            return;
        }
        String reason = camera instanceof LCPBCamera && ((LCPBCamera) camera).isPlaceHolder()
                ? "no record" : camera.getCameraParam().checkPlayable();
        pausedByUser.remove(winIndex);
        cell(winIndex).setState(reason == null ? STATE_PLAYING : STATE_FAILED);
        if (windowListener != null) {
            windowListener.onPlayStatus(winIndex, reason == null ? IWindowListener.STATUS_PLAYED
                    : IWindowListener.STATUS_FAILED, reason);
            if (reason == null && camera instanceof FileCamera) {
                long[] span = ((FileCamera) camera).getCameraParam().getFileTimes();
                windowListener.onFileTime(winIndex, span[0], span[1]);
            }
        }
    }

    private boolean isStreaming(int winIndex) {
        String state = cell(winIndex).getState();
        return cameras.containsKey(winIndex) && (STATE_PLAYING.equals(state) || STATE_PAUSED.equals(state));
    }

    public int stop(int winIndex) {
        if (!cameras.containsKey(winIndex)) {
            return 1;
        }
        stopRecord(winIndex);
        stopAudio(winIndex);
        pausedByUser.remove(winIndex);
        cell(winIndex).setState(STATE_STOPPED);
        return 0;
    }

    public void stopAsync(final int winIndex) {
        handler.post(() -> stop(winIndex));
    }

    public void pause(int winIndex) {
        if (isStreaming(winIndex)) {
            pausedByUser.add(winIndex);
            cell(winIndex).setState(STATE_PAUSED);
        }
    }

    public void resume(int winIndex) {
        if (isStreaming(winIndex)) {
            pausedByUser.remove(winIndex);
            cell(winIndex).setState(STATE_PLAYING);
        }
    }

    public boolean isPauseByUser(int winIndex) { return pausedByUser.contains(winIndex); }

    public void resumeWindow(int winIndex) { showPlayRander(winIndex); }

    public void hidePlayRander(int winIndex) { cell(winIndex).setRenderHidden(true); }

    public void showPlayRander(int winIndex) { cell(winIndex).setRenderHidden(false); }

    public void seekAsync(final int winIndex, final Time time) {
        handler.post(() -> {
            // a file is sought by seconds from its start; its play time is the recorded time
            Camera camera = cameras.get(winIndex);
            long[] span = camera instanceof FileCamera ? ((FileCamera) camera).getCameraParam().getFileTimes() : null;
            long timestamp = span == null ? time.getTimestamp() : span[0] + time.getTimestamp();
            times.put(winIndex, timestamp);
            if (windowListener != null) {
                windowListener.onPlayTime(winIndex, timestamp);
                if (span != null && timestamp >= span[1]) {
                    stop(winIndex);
                    windowListener.onPlayStatus(winIndex, IWindowListener.STATUS_END, null);
                }
            }
        });
    }

    public long getPlayTime(int winIndex) {
        Long time = times.get(winIndex);
        return time == null ? 0 : time;
    }

    public float getPlaySpeed(int winIndex) {
        Float speed = speeds.get(winIndex);
        return speed == null ? 1.0f : speed;
    }

    public void setPlaySpeed(int winIndex, float speed) { speeds.put(winIndex, speed); }

    // ---- audio

    public int playAudio(int winIndex) {
        if (!isStreaming(winIndex)) {
            return -1;
        }
        // Only the index of the audio window is kept and no sound is played. Opening audio on
        // another window silently takes over from the previous one.
        audioWindow = winIndex;
        return 0;
    }

    public int stopAudio(int winIndex) {
        if (audioWindow != winIndex) {
            return -1;
        }
        audioWindow = -1;
        return 0;
    }

    public void closeAllAudio() { audioWindow = -1; }

    public boolean isAudioOpened(int winIndex) { return audioWindow == winIndex; }

    /**
     * Always false: no audio source is ever chosen.
     */
    public boolean chooseAudio(int audioType, int index, boolean backDevice) { return false; }

    // ---- files

    /** Writes the cell as it is shown into a picture file (PNG or JPEG by its name); 0 on success. */
    public int snapShot(int winIndex, String path) {
        if (!isStreaming(winIndex) || path == null) {
            return -1;
        }
        CellWindow cell = cell(winIndex);
        // The picture is the cell view drawn at no less than 16 by 9 pixels. It shows the camera
        // name and state text, not a decoded video frame as the SDK's snapshot does.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(cell.getWidth(), 16), Math.max(cell.getHeight(), 9),
                Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(bitmap));
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(path.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** Starts writing the window's stream into a file; 0 on success. */
    public int startRecord(int winIndex, String path, int bitType) {
        if (!isStreaming(winIndex) || records.containsKey(winIndex) || path == null) {
            return -1;
        }
        try {
            File file = new File(path);
            file.getParentFile().mkdirs();
            // The file is plain text holding the camera name and, once stopRecord runs, the start
            // and stop times in milliseconds. No stream data is written, and bitType is ignored.
            Writer writer = new FileWriter(file);
            writer.write(cameras.get(winIndex).getName() + " from " + System.currentTimeMillis() + "\n");
            records.put(winIndex, writer);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int stopRecord(int winIndex) {
        Writer writer = records.remove(winIndex);
        if (writer == null) {
            return -1;
        }
        try {
            writer.write("to " + System.currentTimeMillis() + "\n");
            writer.close();
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    // ---- toolbar, PTZ, zoom, fish eye and custom views

    public void startToolbarBtnFlash(int winIndex, int id, FlashMode mode) { flashes.add(winIndex + ":" + id); }

    public void stopToolbarBtnFlash(int winIndex, int id, FlashMode mode) { flashes.remove(winIndex + ":" + id); }

    /**
     * PTZ, electronic zoom, sit position and all fish-eye calls do nothing. The fish-eye ones
     * return false without filling their result arrays, where the SDK acts on the stream.
     */
    public void enablePTZ(int winIndex) { }

    public void disablePTZ(int winIndex) { }

    public void enableEZoom(int winIndex) { }

    public void disableEZoom(int winIndex) { }

    public void enableSitPostion(int winIndex) { }

    public void disableSitPostion(int winIndex) { }

    public boolean isFishEyeStream(int winIndex) { return false; }

    public boolean enableFishEye(int winIndex) { return false; }

    public void disableFishEye(int winIndex) { }

    public boolean fishEyeSetOptInfo(int winIndex, int optType, int value) { return false; }

    public boolean fishEyeGetOptInfo(int winIndex, int optType, int defaultValue, int width, int height, int[][] allBlockPos, int[][] blockPos) { return false; }

    public boolean fishEyeMove(int winIndex, int width, int height, int zoom, int[][] result) { return false; }

    public boolean fishEyeRotate(int winIndex, int width, int height, int[][] result) { return false; }

    public boolean fishEyeDragPic(int winIndex, int x, int y, int width, int height, int[][] result) { return false; }

    public boolean fishEyeExtend(int winIndex, int width, int height, int mode, int[][] result) { return false; }

    public boolean fishEyeCheckPointPosition(int winIndex, int winNum, int x, int y) { return false; }

    public void addCustomView(int key, CustomBaseView view, String category, int... flags) {
        releaseCutomView(key, category);
        Map<String, View> views = customViews.get(key);
        if (views == null) {
            views = new HashMap<>();
            customViews.put(key, views);
        }
        views.put(category, view);
        cell(key).addView(view);
    }

    public void showCustomView(int key, String category) { setCustomVisibility(key, category, View.VISIBLE); }

    public void hideCutomView(int key, String category) { setCustomVisibility(key, category, View.GONE); }

    public void releaseCutomView(int key, String category) {
        Map<String, View> views = customViews.get(key);
        View view = views == null ? null : views.remove(category);
        if (view != null) {
            cell(key).removeView(view);
        }
    }

    private void setCustomVisibility(int key, String category, int visibility) {
        Map<String, View> views = customViews.get(key);
        if (views != null && views.get(category) != null) {
            views.get(category).setVisibility(visibility);
        }
    }

    /** Page-level gestures of the window. */
    public class PageHandle {
        public void onDBClick(int winIndex) {
            if (maximized) {
                maximized = false;
                currentPage = getWinPosition(winIndex) / splitNumber;
                relayout();
            } else {
                maximizeWindow(winIndex);
            }
        }

        public String getCellCameraInfoByPosition(int position) {
            Camera camera = cameras.get(getWinIndex(position));
            return camera == null ? null : camera.getName();
        }
    }
}
