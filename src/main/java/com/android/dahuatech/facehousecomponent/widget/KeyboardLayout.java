package com.android.dahuatech.facehousecomponent.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A root layout that tells when the soft keyboard opens or closes: the visible part of the window
 * shrinks by more than a quarter of the screen while it is open.
 */
public class KeyboardLayout extends LinearLayout {

    public interface KeyboardLayoutListener {
        void onKeyboardStateChanged(boolean isActive, int keyboardHeight);
    }

    private KeyboardLayoutListener listener;
    private boolean keyboardActive;

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int screenHeight = getRootView().getHeight();
            int keyboardHeight = screenHeight - visible.bottom;
            boolean active = keyboardHeight > screenHeight / 4;
            if (active != keyboardActive) {
                keyboardActive = active;
                if (listener != null) {
                    listener.onKeyboardStateChanged(active, keyboardHeight);
                }
            }
        });
    }

    public void setKeyboardLayoutListener(KeyboardLayoutListener listener) {
        this.listener = listener;
    }
}
