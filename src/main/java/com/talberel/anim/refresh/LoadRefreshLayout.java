/*
 * A pull to refresh works by intercepting a downward move longer than pullDistance while the first
 * child is at its top, then starting the refresh when the finger lifts. Load more comes from a
 * scroll listener attached to any RecyclerView child. The refreshing and loadingMore flags are the
 * shared state: each request checks its own flag, and load more is also refused while a refresh is
 * open.
 */
package com.talberel.anim.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a list and asks for more: pulling down at the top of the list asks the listener to
 * refresh, scrolling to its end asks it to load more. Each request stays open until the caller
 * finishes it (finishRefresh / finishLoadMore), so no second one starts meanwhile.
 */
public class LoadRefreshLayout extends FrameLayout {

    public interface RefreshLayoutListener {
        void onRefresh();

        /**
         * Does nothing by default, so a listener that only refreshes needs no body for it.
         */
        default void onLoadMore() {
        }
    }

    private RefreshLayoutListener listener;
    private boolean refreshEnable = true;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;
    /**
     * Four times the touch slop; for example, a slop of 8 px means a pull must travel 32 px.
     */
    private final int pullDistance;

    public LoadRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setRefreshLayoutListener(RefreshLayoutListener listener) {
        this.listener = listener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnable = enable;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as a pull would. */
    public void startRefresh() {
        // Refused when disabled, when already refreshing, or with no listener. An open load more
        // does not block a refresh.
        if (refreshEnable && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    /**
     * Must be called when the listener's refresh ends; until then every pull and every load-more
     * request is ignored.
     */
    public void finishRefresh() {
        refreshing = false;
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only RecyclerView children get the end-of-list check; other children can still be pulled
        // to refresh.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 means the content scrolled toward its end, and canScrollVertically(1)
                    // being false means the bottom has been reached.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (loadMoreEnable && !loadingMore && !refreshing && listener != null) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Only the first child is tested for being at its top; with no child, a pull always
            // counts.
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            boolean atTop = child == null || !child.canScrollVertically(-1);
            // Returning true takes the rest of the gesture from the child, so onTouchEvent below
            // receives the release.
            return atTop && event.getY() - downY > pullDistance;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The distance is measured from the down point stored in onInterceptTouchEvent; a release
        // short of it does nothing.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - downY > pullDistance) {
            startRefresh();
        }
        // Always claims the event, so this view keeps receiving the gesture through to the
        // release.
        return true;
    }
}
