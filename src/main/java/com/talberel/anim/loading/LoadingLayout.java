/*
 * The three state views are built in code and added on top of the XML children once inflation
 * ends. show() then sets the visibility of every child, so the content and the state views switch
 * together. getState reads the state back from visibility alone.
 */
package com.talberel.anim.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a content view and shows one of four states over it: loading, the content, empty, or
 * failed (a tap on the failed text asks the retry listener to load again).
 */
public class LoadingLayout extends FrameLayout {

    public interface OnLoadRetryListener {
        void onLoadRetry();
    }

    private final ProgressBar loadingView;
    private final TextView emptyView;
    private final TextView failedView;
    private OnLoadRetryListener retryListener;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        emptyView = new TextView(context);
        emptyView.setText("No data");
        failedView = new TextView(context);
        failedView.setText("Loading failed, tap to retry");
        // A tap retries only when a listener is set. Loading is shown before the callback, so the
        // listener must later call showContent, showEmpty or showFailed.
        failedView.setOnClickListener(v -> {
            if (retryListener != null) {
                showLoading();
                retryListener.onLoadRetry();
            }
        });
        // All three start hidden, so until a show call the layout looks like content and getState
        // returns 0.
        for (View view : new View[]{loadingView, emptyView, failedView}) {
            view.setVisibility(GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each state view gets its own copy of the params, centred in the frame. Adding them after
        // the inflated children makes them draw above the content.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(loadingView, params);
        addView(emptyView, new LayoutParams(params));
        addView(failedView, new LayoutParams(params));
    }

    public void setOnLoadRetryListener(OnLoadRetryListener listener) {
        retryListener = listener;
    }

    public void setEmptyText(CharSequence text) {
        emptyView.setText(text);
    }

    /** The picture above the empty text. */
    public void setEmptyImg(int resId) {
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    /** The picture above the failed text. */
    public void setFailedImg(int resId) {
        failedView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void showLoading() {
        show(loadingView);
    }

    public void showContent() {
        // null matches no state view, so all three are hidden and every content child is made
        // visible.
        show(null);
    }

    public void showEmpty() {
        show(emptyView);
    }

    public void showFailed() {
        show(failedView);
    }

    /** The state now shown: 0 content, 1 loading, 2 empty, 3 failed. */
    public int getState() {
        // Checked in the order loading, empty, failed; show leaves at most one of them visible.
        return loadingView.getVisibility() == VISIBLE ? 1 : emptyView.getVisibility() == VISIBLE ? 2
                : failedView.getVisibility() == VISIBLE ? 3 : 0;
    }

    /**
     * Under a state, content children become INVISIBLE rather than GONE, so they keep their size
     * and the frame does not shrink around the state view. For example, showEmpty with one list
     * child sets the list INVISIBLE, emptyView VISIBLE, and the loading and failed views GONE.
     */
    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == failedView;
            child.setVisibility(isState ? (child == state ? VISIBLE : GONE) : (state == null ? VISIBLE : INVISIBLE));
        }
    }
}
