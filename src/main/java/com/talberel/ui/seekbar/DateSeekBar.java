/*
 * A SeekBar whose progress counts seconds after startDate, from 0 to 86400. The recorded spans are
 * drawn as bars in the top quarter of its height. One bridging listener installed on the platform
 * forwards user drags, touch start and touch release to the custom listener, passing progress as a
 * fraction of the day together with the stored scale and window index. On release it also reports
 * the absolute time.
 */
package com.talberel.ui.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A day's time bar: the thumb is a second of the day (0..86400), the recorded spans (clip rects)
 * are drawn along it. Letting the thumb go selects that time; the listener hears it in
 * milliseconds since 1970, with the window the bar stands for.
 */
public class DateSeekBar extends SeekBar {
    /**
     * This is also the SeekBar maximum, so one progress step is one second.
     */
    public static final int SECONDS_OF_DAY = 24 * 3600;

    public interface OnSeekBarChangeListener {
        void onTimeBarTouchReleased(DateSeekBar bar, float progress, float scale, int windowId);

        void onTimeBarTouched(DateSeekBar bar, float progress, float scale, int windowId);

        void onDateChanged(DateSeekBar bar, String date, float progress, int windowId);

        void onSeekBarScrolled(DateSeekBar bar, float progress, float scale, int windowId);

        void onTimeSelected(DateSeekBar bar, long time, int windowId);

        void onRangeSelected(DateSeekBar bar, long start, long end, int windowId);

        void onScaleSelected(DateSeekBar bar, float scale, int windowId);
    }

    private final Paint clipPaint = new Paint();
    private OnSeekBarChangeListener listener;
    private List<ClipRect> clipRects = new ArrayList<>();
    private Date startDate = new Date();
    private int viewId;
    /**
     * Sent as windowId in every callback, so a listener shared by several bars can tell them
     * apart.
     */
    private int winIndex;
    private float scale = 1;
    private int fillGroundMarginColor;

    public DateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(SECONDS_OF_DAY);
        clipPaint.setColor(0xFF1E70E8);
        // The platform listener is set only here. Calling the inherited setter with a SeekBar
        // listener would replace this bridge and stop every custom callback.
        super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported; setProgress from code moves the thumb without a
                // callback.
                if (fromUser && listener != null) {
                    listener.onSeekBarScrolled(DateSeekBar.this, getProgressRatio(), scale, winIndex);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onTimeBarTouched(DateSeekBar.this, getProgressRatio(), scale, winIndex);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onTimeBarTouchReleased(DateSeekBar.this, getProgressRatio(), scale, winIndex);
                    // Release reports the fraction first and then the absolute time from
                    // getSeekTime.
                    listener.onTimeSelected(DateSeekBar.this, getSeekTime(), winIndex);
                }
            }
        });
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    protected OnSeekBarChangeListener getListener() {
        return listener;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public int getViewId() {
        return viewId;
    }

    public void setWinIndex(int winIndex) {
        this.winIndex = winIndex;
    }

    public int getWinIndex() {
        return winIndex;
    }

    public void setStartDate(Date startDate) {
        // A null date falls back to the current moment, not midnight, so seek times then count
        // from now.
        this.startDate = startDate == null ? new Date() : startDate;
        invalidate();
    }

    public String getDateText() {
        // Locale.US keeps the digits ASCII on any device locale, and the date is formatted in the
        // default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startDate);
    }

    public void setClipRects(List<ClipRect> clipRects) {
        this.clipRects = clipRects == null ? new ArrayList<ClipRect>() : clipRects;
        invalidate();
    }

    public List<ClipRect> getClipRects() {
        return clipRects;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** progress: the part of the day passed, 0..1. */
    public void setProgress(float progress) {
        // For example 0.5 gives round(43200.0) = 43200, the second at noon; the SeekBar clamps
        // results outside 0..86400.
        setProgress(Math.round(progress * SECONDS_OF_DAY));
    }

    public float getProgressRatio() {
        // For example, progress 21600 gives 0.25.
        return getProgress() / (float) SECONDS_OF_DAY;
    }

    /** The time the thumb stands at, in milliseconds since 1970. */
    public long getSeekTime() {
        // 1000L keeps the product in long; progress 3600 adds 3,600,000 ms, one hour after
        // startDate.
        return startDate.getTime() + getProgress() * 1000L;
    }

    public void setFillGroundMarginColor(int color) {
        fillGroundMarginColor = color;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // A colour of 0 means no background fill.
        if (fillGroundMarginColor != 0) {
            canvas.drawColor(fillGroundMarginColor);
        }
        // Spans map linearly onto the width inside the padding; with width 800, a span starting at
        // 43200 has its left edge at paddingLeft + 400.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (ClipRect rect : clipRects) {
            canvas.drawRect(getPaddingLeft() + width * rect.getStart() / SECONDS_OF_DAY, 0,
                    getPaddingLeft() + width * rect.getEnd() / SECONDS_OF_DAY, getHeight() / 4f, clipPaint);
        }
        // The spans are drawn first, so the platform track and thumb paint on top of them.
        super.onDraw(canvas);
    }
}
