/*
 * Stand-in for the device video SDK (com.android.dahua.dhplaycomponent): the real one renders
 * streams through native libraries. A cell is a plain text view with the camera's name and state.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.window;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.windowcomponent.listener.IWindow;

/**
 * Waiting and the refresh button appear only as extra text lines (an ellipsis, a refresh arrow) on
 * a black cell, and the play view handed out is this text view, on which no stream is ever drawn.
 */
public class CellWindow extends FrameLayout implements IWindow {
    private final int winIndex;
    private final TextView playView;
    private String cameraInfo;
    private String state = "";
    private boolean waiting;
    private boolean refreshShown;
    private boolean renderHidden;

    public CellWindow(Context context, int winIndex) {
        super(context);
        this.winIndex = winIndex;
        playView = new TextView(context);
        playView.setGravity(Gravity.CENTER);
        playView.setTextColor(Color.WHITE);
        setBackgroundColor(Color.BLACK);
        addView(playView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        show();
    }

    public int getWinIndex() { return winIndex; }

    /** The view the stream is drawn on; null while the cell has no camera. */
    public TextView getCellPlayWin() { return cameraInfo == null ? null : playView; }

    public String getCameraInfo() { return cameraInfo; }

    public void setCameraInfo(String name) { cameraInfo = name; show(); }

    public String getState() { return state; }

    void setState(String state) { this.state = state; show(); }

    void setRenderHidden(boolean hidden) { renderHidden = hidden; show(); }

    public boolean isRefreshShown() { return refreshShown; }

    @Override
    public void showWaitProgress() { waiting = true; show(); }

    @Override
    public void hideWaitProgress() { waiting = false; show(); }

    @Override
    public void showRefreshBtn() { refreshShown = true; show(); }

    @Override
    public void hideRefreshBtn() { refreshShown = false; show(); }

    private void show() {
        if (cameraInfo == null) {
            playView.setText("");
            return;
        }
        StringBuilder text = new StringBuilder(cameraInfo);
        if (!renderHidden && state.length() > 0) {
            text.append('\n').append(state);
        }
        if (waiting) {
            text.append("\n…");
        }
        if (refreshShown) {
            text.append("\n↻");
        }
        playView.setText(text);
    }
}
