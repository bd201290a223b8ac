/*
 * Keeps one playback timeline state per video window (day start, zoom scale, progress and
 * recorded-clip spans) and mirrors it onto a horizontal and a vertical ExpandDateSeekBar. The bars
 * are attached with bindHorizontalBar/bindVerticalBar, which register this object as their
 * listener. Bar events then flow two ways: scrolling on one bar is copied to the other, and
 * selection, seek, range, date and scale events are forwarded to the TimeBarCallback. Setters such
 * as setRecords, setWindowTime and setWindowProgress write into windowStates first and push to the
 * bars only for the window being shown.
 */
package com.android.dahua.dhplaymodule.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import com.android.business.entity.RecordInfo;
import com.android.dahua.dhplaymodule.R;
import com.talberel.ui.seekbar.ClipRect;
import com.talberel.ui.seekbar.DateSeekBar;
import com.talberel.ui.seekbar.ExpandDateSeekBar;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class PlaybackTimeBarController implements DateSeekBar.OnSeekBarChangeListener, ExpandDateSeekBar.OnRecyclerViewEventListener {

    /**
     * Prefix plus class name; not read anywhere in this class.
     */
    private static final String TAG = "26499" + PlaybackTimeBarController.class.getSimpleName();

    private ExpandDateSeekBar horizontalSeekBar;
    private ExpandDateSeekBar verticalSeekBar;

    /**
     * Per-window snapshot, reapplied to whichever bar shows that window. A fresh instance has
     * scale 1 and progress 0, and its clip list stays null until setRecords or clearClipRects
     * assigns one.
     */
    private class WindowTimeState {

        private Date startDate;

        private float scale = 1;
        private float progress = 0;

        public ArrayList<ClipRect> getClipRects() {
            return clipRectsList;
        }

        public float getProgress() {
            return progress;
        }

        public float getScale() {
            return scale;
        }

        public Date getStartDate() {
            return startDate;
        }

        public void setClipRects(ArrayList<ClipRect> b1) {
            clipRectsList = b1;
        }

        public void setProgress(float d) {
            progress = d;
        }

        public void setScale(float c1) {
            scale = c1;
        }

        public void setStartDate(Date a1) {
            startDate = a1;
        }

        private ArrayList<ClipRect> clipRectsList;

    }

    private TimeBarCallback callback;

    private boolean fullscreenMode = false;

    /**
     * Currently selected window. setWindowProgress compares against it so that only the shown
     * window moves the bars.
     */
    private int winIndex = 0;
    /*
     * 是否正在显示蒙层
     * */
    private boolean showShader = false;

    /**
     * Keyed by window id. Entries are created lazily, defaulting to midnight of the current day,
     * when a window is first touched.
     */
    private HashMap<Integer, WindowTimeState> windowStates = new HashMap<>();

    // 录像时间转换为相对当天起始时间的秒数
    private ArrayList<ClipRect> buildClipRects(Date date, List<RecordInfo> list) {
        ArrayList<ClipRect> rects = new ArrayList<>();
        for (RecordInfo local : list) {
            // Division binds before subtraction, so the day start is turned into whole seconds
            // first. Example: day start D seconds, record from D+3600 to D+7200 gives the span
            // 3600..7200.
            ClipRect b1 = new ClipRect((local.getStartTime()) - date.getTime() / 1000, (local.getEndTime()) - date.getTime() / 1000);
            rects.add(b1);
        }
        return rects;
    }

    @Override
    public void onTimeBarTouchReleased(DateSeekBar bar, float f1, float f2, int windowId) {
    }

    @Override
    public void onItemClicked(int windowId) {
        // Tapping a window's item in the bar's list selects that window in the owner.
        if (callback != null) {
            callback.onWindowSelected(windowId);
        }
    }

    @Override
    public void onTimeBarTouched(DateSeekBar bar, float f1, float f2, int windowId) {

        if (callback != null) {
            callback.onWindowSelected(windowId);
        }
    }

    /**
     * Owner-side hooks; every forward in this class checks callback for null before calling.
     */
    public interface TimeBarCallback {
        void onWindowSelected(int winIndex);

        void onTimeSeeked(int winIndex, long time);

        void onRangeChanged(int winIndex, long start, long end);

        void onDateSelected(int winIndex, String dateStr);

        void onScaleChanged(int winIndex, float scale);
    }

    private PlaybackTimeBarController(Context context, boolean isFullscreen, TimeBarCallback cb) {
        fullscreenMode = isFullscreen;
        callback = cb;
    }

    @Override
    public void onDateChanged(DateSeekBar bar, String s, float f1, int windowId) {
        if (callback != null) {
            callback.onDateSelected(windowId, s);
        }

        // A state created here gets today's midnight, not the date just chosen; only the progress
        // is stored.
        WindowTimeState windowState = windowStates.get(windowId);
        if (windowState == null) {
            windowState = new WindowTimeState();
            Date startOfDay = startOfDay(System.currentTimeMillis());
            windowState.setStartDate(startOfDay);
        }
        windowState.setProgress(f1);
        windowStates.put(windowId, windowState);
    }

    @Override
    public void onSeekBarScrolled(DateSeekBar bar, float f1, float f2, int windowId) {
        // View ids 0 and 1 come from the bind methods. The bar that fired is skipped so a scroll
        // is not echoed back to its source.
        if (verticalSeekBar != null && bar.getViewId() != verticalSeekBar.getViewId()) {
            verticalSeekBar.syncScroll(f1, f2);
        }
        if (horizontalSeekBar != null && bar.getViewId() != horizontalSeekBar.getViewId()) {
            horizontalSeekBar.syncScroll(f1, f2);
        }
    }

    @Override
    public void onTimeSelected(DateSeekBar bar, long l1, int windowId) {
        if (callback != null) {
            callback.onTimeSeeked(windowId, l1);
        }
    }

    @Override
    public void onRangeSelected(DateSeekBar bar, long l1, long l2, int windowId) {
        if (callback != null) {
            callback.onRangeChanged(windowId, l1, l2);
        }
    }

    /**
     * Bar-level time change carries no DateSeekBar; it is reported the same way as onTimeSelected.
     */
    @Override
    public void onTimeChanged(int at, long l1) {
        if (callback != null) {
            callback.onTimeSeeked(at, l1);
        }
    }

    @Override
    public void onItemDateSelected(int at, DateSeekBar bar, String s, float f1) {
        if (callback != null) {
            callback.onDateSelected(at, s);
        }

        WindowTimeState windowState = windowStates.get(at);
        if (windowState == null) {
            windowState = new WindowTimeState();
            Date startOfDay = startOfDay(System.currentTimeMillis());
            windowState.setStartDate(startOfDay);
        }
        windowState.setProgress(f1);
        windowStates.put(at, windowState);
    }

    @Override
    public void onScaleSelected(DateSeekBar bar, float f1, int windowId) {
        WindowTimeState windowState = windowStates.get(windowId);
        if (windowState == null) {
            windowState = new WindowTimeState();
            windowState.setStartDate(startOfDay(System.currentTimeMillis()));
        }
        windowState.setScale(f1);
        windowStates.put(windowId, windowState);

        if (callback != null) {
            callback.onScaleChanged(windowId, f1);
        }
    }

    /**
     * Sets hours, minutes and seconds to zero in the device's default time zone; milliseconds
     * remain, but buildClipRects drops them with its /1000.
     */
    private Date startOfDay(long timestamp) {
        Date rtn = new Date(timestamp);
        rtn.setHours(0);
        rtn.setMinutes(0);
        rtn.setSeconds(0);
        return (Date) rtn.clone();
    }

    /**
     * Creates and stores a default state if the window has none, so the bar always receives a
     * start date.
     */
    public void updateHorizontalBar(int windId) {
        if (horizontalSeekBar != null) {
            WindowTimeState windowState = windowStates.get(windId);
            if (windowState == null) {
                windowState = new WindowTimeState();
                windowState.setStartDate(startOfDay(System.currentTimeMillis()));
                windowStates.put(windId, windowState);
            }
            horizontalSeekBar.setStartDate(windowState.getStartDate());
            horizontalSeekBar.setClipRects(windowState.getClipRects());
            horizontalSeekBar.setScale(windowState.getScale());
            horizontalSeekBar.setProgress(windowState.getProgress());
        }
    }


    public void updateVerticalBar(int windId) {
        if (verticalSeekBar != null) {
            WindowTimeState windowState = windowStates.get(windId);
            if (windowState == null) {
                windowState = new WindowTimeState();
                windowState.setStartDate(startOfDay(System.currentTimeMillis()));
                windowStates.put(windId, windowState);
            }
            verticalSeekBar.setStartDate(windowState.getStartDate());
            verticalSeekBar.setClipRects(windowState.getClipRects());
            verticalSeekBar.setScale(windowState.getScale());
            verticalSeekBar.setProgress(windowState.getProgress());
        }
    }

    /**
     * 初始化并返回一个PlaybackTimeBarController实例。
     */
    public static PlaybackTimeBarController newInstance(Context context, boolean fullScreen, TimeBarCallback callback) {
        return new PlaybackTimeBarController(context, fullScreen, callback);
    }

    /**
     * Stores an empty list rather than null and applies it to both bars at once, whichever window
     * is selected.
     */
    public void clearClipRects(int winId) {
        WindowTimeState windowState = windowStates.get(winId);
        if (windowState == null) {
            windowState = new WindowTimeState();
            windowState.setStartDate(startOfDay(System.currentTimeMillis()));
        }
        windowState.setClipRects(new ArrayList<>());
        windowStates.put(winId, windowState);
        if (horizontalSeekBar != null) {
            horizontalSeekBar.setClipRects(windowState.getClipRects());
        }
        if (verticalSeekBar != null) {
            verticalSeekBar.setClipRects(windowState.getClipRects());
        }
    }

    public void hideBars() {
        if (verticalSeekBar != null) {
            verticalSeekBar.setVisibility(View.INVISIBLE);
        }
        if (horizontalSeekBar != null) {
            horizontalSeekBar.setVisibility(View.INVISIBLE);
        }
    }

    public void bindHorizontalBar(View parent) {
        horizontalSeekBar = parent.findViewById(R.id.play_back_time_date_hor_seekbar);
        if (horizontalSeekBar != null) {
            // Id 1 marks this as the horizontal bar for onSeekBarScrolled; the vertical bar uses
            // 0.
            horizontalSeekBar.setViewId(1);
            horizontalSeekBar.setWinIndex(0);
            // Horizontal bar expands only in fullscreen, while the vertical bar is always
            // expanded; setShader later overrides this for the horizontal bar.
            horizontalSeekBar.setExpandMode(fullscreenMode);
            horizontalSeekBar.setOnSeekBarChangeListener(this);
            horizontalSeekBar.setOnRecyclerViewEventListener(this);
            horizontalSeekBar.setFillGroundMarginColor(0);
        }
    }

    public void bindVerticalBar(View parent) {
        verticalSeekBar = parent.findViewById(R.id.play_back_time_date_ver_seekbar);
        if (verticalSeekBar != null) {
            verticalSeekBar.setViewId(0);
            verticalSeekBar.setWinIndex(0);
            verticalSeekBar.setExpandMode(true);
            verticalSeekBar.setOnSeekBarChangeListener(this);

            verticalSeekBar.setOnRecyclerViewEventListener(this);
            verticalSeekBar.getSeekTime();
            verticalSeekBar.setShaderFillGroundMarginColor(0x66000000);

        }
    }

    public boolean isShowingShader() {
        return showShader;
    }

    /**
     * Records the window first, then reloads both bars from its stored state.
     */
    public void selectWindow(int winIndex) {
        this.winIndex = winIndex;
        if (verticalSeekBar != null) {
            verticalSeekBar.setWinIndex(winIndex);
            updateVerticalBar(winIndex);
        }

        if (horizontalSeekBar != null) {
            horizontalSeekBar.setWinIndex(winIndex);
            updateHorizontalBar(winIndex);
        }
    }

    /**
     * Null or empty input returns without touching state, so old clips remain; use clearClipRects
     * to empty them. Offsets are taken against the window's current start date, so setWindowTime
     * must run first when the day changes. With preview false the clips are only stored and appear
     * on the next update*Bar call.
     */
    public void setRecords(int windowId, List<RecordInfo> list, boolean preview) {

        if (list == null || list.size() <= 0) {
            return;
        }
        WindowTimeState windowState = windowStates.get(windowId);
        if (windowState == null) {
            windowState = new WindowTimeState();
            windowState.setStartDate(startOfDay(System.currentTimeMillis()));
        }
        windowState.setClipRects(buildClipRects(windowState.getStartDate(), list));
        windowStates.put(windowId, windowState);
        if (preview) {
            if (horizontalSeekBar != null) {
                horizontalSeekBar.setClipRects(windowState.getClipRects());
            }
        }
        if (preview) {
            if (verticalSeekBar != null) {
                verticalSeekBar.setClipRects(windowState.getClipRects());
            }
        }
    }


    /**
     * Only the bar matching the orientation sends the shader: vertical in portrait, horizontal in
     * landscape.
     */
    public void onConfigurationChanged(Configuration config) {
        if (verticalSeekBar != null) {
            verticalSeekBar.setSendShaderEnable(config.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
        if (horizontalSeekBar != null) {
            horizontalSeekBar.setSendShaderEnable(config.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public void resetWindow(int windowId, boolean visible) {
        WindowTimeState windowState = windowStates.get(windowId);
        if (windowState == null) {
            windowState = new WindowTimeState();
            windowState.setStartDate(startOfDay(System.currentTimeMillis()));
        }
        // Progress 1 puts the window at the end of the bar's range.
        windowState.setProgress(1);
        windowStates.put(windowId, windowState);
        if (visible) {
            if (verticalSeekBar != null) {
                updateVerticalBar(windowId);
            }

            if (horizontalSeekBar != null) {
                updateHorizontalBar(windowId);
            }
        }
    }

    public void setWindowProgress(int winId, float p) {
        WindowTimeState windowState = windowStates.get(winId);
        if (windowState == null) {
            windowState = new WindowTimeState();
            windowState.setStartDate(startOfDay(System.currentTimeMillis()));
        }
        windowState.setProgress(p);
        windowStates.put(winId, windowState);
        // Non-selected windows keep the value for later updateHorizontalBar/updateVerticalBar
        // calls.
        if (winIndex != winId) {
            return;
        }
        if (horizontalSeekBar != null) {
            horizontalSeekBar.setProgress(windowState.getProgress());
        }
        if (verticalSeekBar != null) {
            verticalSeekBar.setProgress(windowState.getProgress());
        }
    }

    /*
     * 设置是否显示蒙层。
     * */
    public void setShader(boolean s) {
        // While the shader shows, both bars stop accepting item clicks and scrolling; the
        // horizontal bar is also switched to expand mode.
        showShader = s;
        if (verticalSeekBar != null) {
            verticalSeekBar.setShowShader(showShader);
            verticalSeekBar.setItemClickable(!showShader);
            verticalSeekBar.setScrollEnabled(!showShader);
        }
        if (horizontalSeekBar != null) {
            horizontalSeekBar.setShowShader(showShader);
            horizontalSeekBar.setExpandMode(showShader);
            horizontalSeekBar.setItemClickable(!showShader);
            horizontalSeekBar.setScrollEnabled(!showShader);
        }
    }

    /**
     * Replaces the day start with midnight of the given millisecond time, keeping scale, progress
     * and clips. Existing clip offsets are not recomputed.
     */
    public void setWindowTime(int windowIndex, long th) {
        WindowTimeState windowState = windowStates.get(windowIndex);
        if (windowState == null) {
            windowState = new WindowTimeState();
        }
        windowState.setStartDate(startOfDay(th));
        windowStates.put(windowIndex, windowState);
        updateVerticalBar(windowIndex);
        updateHorizontalBar(windowIndex);
    }

}
