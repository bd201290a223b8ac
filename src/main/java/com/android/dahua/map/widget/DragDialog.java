/*
 * Shows a caller-supplied view in a dialog anchored to the bottom of the screen and reports
 * vertical swipes on it. Configure it with the chained setters before it is shown, because
 * onCreateDialog reads dialogView, the outside-cancel flag and the listeners when it builds the
 * window. The window starts at half the screen height and lets touches outside it reach the
 * windows behind. A touch listener on the view keeps the Y of each press in downY and compares it
 * with the Y at release. The lock set by lockDrag and the onClose call on dismiss are the only
 * other state shared with callers.
 */
package com.android.dahua.map.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import dragtouch.DragTouchListener;

/**
 * A sheet at the bottom of the screen with the given view: dragged up it tells onExpand, dragged
 * down onCollapse (until the drag is locked), and onClose once it is gone. Touches outside it go
 * to the outside touch listener.
 */
public class DragDialog extends DialogFragment {

    /**
     * The boolean that onExpand or onCollapse returns becomes the touch listener's result for that
     * release.
     */
    public interface DragDialogCallback {
        boolean onExpand();

        boolean onCollapse();

        void onClose();
    }

    private View dialogView;
    private boolean outsideCancelable = true;
    private DragTouchListener outsideTouchListener;
    private DragDialogCallback dragCallback;
    /**
     * Only lockDrag sets this, and nothing clears it, so swipe callbacks stay off for the rest of
     * this fragment's life.
     */
    private boolean dragLocked;
    /**
     * Screen Y of the last ACTION_DOWN. Raw coordinates do not shift if the sheet itself moves
     * during the drag.
     */
    private float downY;

    public DragDialog setDialogView(View view) {
        this.dialogView = view;
        return this;
    }

    public DragDialog setOutsideCancelable(boolean cancelable) {
        this.outsideCancelable = cancelable;
        return this;
    }

    public DragDialog setOutsideTouchListener(DragTouchListener listener) {
        this.outsideTouchListener = listener;
        return this;
    }

    public DragDialog setDragCallback(DragDialogCallback callback) {
        this.dragCallback = callback;
        return this;
    }

    /** The sheet takes the whole screen. */
    public void expand() {
        // Before the dialog exists this does nothing, so a later onCreateDialog still uses the
        // half-height layout.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void lockDrag() {
        dragLocked = true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity()) {
            @Override
            public boolean onTouchEvent(@NonNull MotionEvent event) {
                // Dialog.onTouchEvent is where the platform handles cancel-on-touch-outside. Once
                // an outside listener is set, that path is skipped and outsideCancelable has no
                // effect.
                if (outsideTouchListener != null) {
                    return outsideTouchListener.onTouchEvent(event);
                }
                return super.onTouchEvent(event);
            }
        };
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view can have only one parent, so it is detached from any earlier dialog before it is
        // set as this dialog's content.
        if (dialogView.getParent() != null) {
            ((ViewGroup) dialogView.getParent()).removeView(dialogView);
        }
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(outsideCancelable);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Sets full width and half the display height, e.g. 1000 px on a 2000 px tall screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 2);
        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it.
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event to this dialog.
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        dialogView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    downY = event.getRawY();
                } else if (event.getAction() == MotionEvent.ACTION_UP && !dragLocked && dragCallback != null) {
                    // A negative dy is a swipe up. With an 800 px view the threshold is 200: a
                    // drag from 900 to 650 gives -250 and calls onExpand, while 900 to 1000 gives
                    // 100 and calls nothing.
                    float dy = event.getRawY() - downY;
                    if (dy < -dialogView.getHeight() / 4f) {
                        return dragCallback.onExpand();
                    } else if (dy > dialogView.getHeight() / 4f) {
                        return dragCallback.onCollapse();
                    }
                }
                // Every other event is consumed, so the view keeps receiving the gesture through
                // to ACTION_UP.
                return true;
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // onClose runs after every dismiss, whether it comes from cancel, an outside touch or
        // code.
        if (dragCallback != null) {
            dragCallback.onClose();
        }
    }
}
