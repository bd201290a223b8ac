package com.talberel.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header above the content. The header can be hidden by
 * hand (setHideTopManual); the listener hears how far the header is hidden (offset of maxOffset)
 * and whether the content sticks to the top.
 */
public class StickyTopLayout extends LinearLayout {
    public interface OnStickTopListener {
        void onStickTopChanged(int maxOffset, int offset, boolean isStuck);
    }

    private OnStickTopListener listener;

    public StickyTopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStickTopListener(OnStickTopListener listener) {
        this.listener = listener;
    }

    public void setHideTopManual(boolean hide) {
        if (getChildCount() == 0) {
            return;
        }
        View top = getChildAt(0);
        int height = top.getHeight();
        top.setVisibility(hide ? GONE : VISIBLE);
        if (listener != null) {
            listener.onStickTopChanged(height, hide ? height : 0, hide);
        }
    }
}
