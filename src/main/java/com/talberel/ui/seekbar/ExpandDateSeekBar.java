/*
 * A date seek bar that adds switches on top of DateSeekBar. scrollEnabled gates all touch
 * handling. itemClickable and the listener gate a report of the bar's window index at the start of
 * each touch. setShowShader dims the whole view to 40% opacity. The expand-mode, shader-enable and
 * margin-colour setters only store their values.
 */
package com.talberel.ui.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The time bar of the playback page, beside its window list: a shader (a dimming layer) may lie
 * over it, and while it does, the bar neither scrolls nor takes taps. Two bars scroll together
 * (syncScroll).
 */
public class ExpandDateSeekBar extends DateSeekBar {
    public interface OnRecyclerViewEventListener {
        void onItemClicked(int windowId);

        void onTimeChanged(int windowId, long time);

        void onItemDateSelected(int windowId, DateSeekBar bar, String date, float progress);
    }

    private OnRecyclerViewEventListener eventListener;
    private boolean expandMode;
    private boolean itemClickable = true;
    private boolean scrollEnabled = true;
    private boolean showShader;
    private boolean sendShaderEnable = true;
    private int shaderFillGroundMarginColor;

    public ExpandDateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRecyclerViewEventListener(OnRecyclerViewEventListener listener) {
        eventListener = listener;
    }

    public void setExpandMode(boolean expandMode) {
        this.expandMode = expandMode;
    }

    public boolean isExpandMode() {
        return expandMode;
    }

    public void setItemClickable(boolean clickable) {
        itemClickable = clickable;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setShowShader(boolean show) {
        // A show request is dropped while sendShaderEnable is false, so setSendShaderEnable(false)
        // followed by setShowShader(true) leaves the bar at full opacity. The flag is not read
        // again later, so switching it off does not undim a bar that is already dimmed.
        showShader = show && sendShaderEnable;
        setAlpha(showShader ? 0.4f : 1f);
    }

    public void setSendShaderEnable(boolean enable) {
        sendShaderEnable = enable;
    }

    public void setShaderFillGroundMarginColor(int color) {
        shaderFillGroundMarginColor = color;
    }

    /** Takes the other bar's position (progress 0..1). */
    public void syncScroll(float progress, float scale) {
        setScale(scale);
        setProgress(progress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN tells Android the view does not want the gesture, so the
        // rest of it goes elsewhere and the listener hears no tap.
        if (!scrollEnabled) {
            return false;
        }
        // The tap is reported on every ACTION_DOWN, before DateSeekBar sees the event, so a drag
        // that starts on the bar also counts as a click.
        if (event.getAction() == MotionEvent.ACTION_DOWN && itemClickable && eventListener != null) {
            eventListener.onItemClicked(getWinIndex());
        }
        return super.onTouchEvent(event);
    }
}
