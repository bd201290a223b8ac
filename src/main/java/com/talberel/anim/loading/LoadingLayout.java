package com.talberel.anim.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a content view and shows one of four states over it: loading (a progress wheel), empty
 * (the empty text), error (the error text) or the content itself.
 */
public class LoadingLayout extends FrameLayout {

    private final ProgressBar loadingView;
    private final TextView stateText;
    private CharSequence emptyText = "No data";
    private CharSequence errorText = "Loading failed";

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        stateText = new TextView(context);
        stateText.setVisibility(GONE);
        addView(stateText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setEmptyText(CharSequence text) {
        emptyText = text;
    }

    public void showLoading() {
        show(loadingView, null);
    }

    public void showEmpty() {
        show(stateText, emptyText);
    }

    public void showError() {
        show(stateText, errorText);
    }

    public void showContent() {
        show(null, null);
    }

    /** Shows the state view given (null: the content) and hides the others. */
    private void show(View state, CharSequence text) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == stateText;
            child.setVisibility(state == null ? (isState ? GONE : VISIBLE) : (child == state ? VISIBLE : GONE));
        }
        if (text != null) {
            stateText.setText(text);
        }
    }
}
