/*
 * A floating image button that the user drags around inside its parent view and that glides to the
 * nearer side edge on release. ACTION_DOWN caches the parent size and the start point. ACTION_MOVE
 * moves the view by the finger delta, clamped inside the parent, and rounds all corners again once
 * per drag. ACTION_UP animates x to 0 or to the right limit while the corners facing that edge
 * shrink to square. The background must be a StateListDrawable whose first two states are
 * GradientDrawables, or the casts fail.
 */
package com.talberel.alarm.common;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.talberel.alarm.R;

import utils.ResourceHelper;

/**
 * 功能描述：浮框
 */
public class DragAlarmTaskButton extends AppCompatImageView {

    /**
     * Full corner radius in pixels, set to 50dp in init.
     */
    int cornerRadius = 0;
    /**
     * Parent size cached on ACTION_DOWN; a zero value makes moves do nothing.
     */
    private int parentHeight;
    private int parentWidth;
    /**
     * True only after a move of at least 8px was applied; isAtEdge reports false while it is set.
     */
    private boolean dragging;
    /**
     * Last point that actually moved the view; small moves do not update it, so they add up until
     * they pass 8px.
     */
    private int lastRawX;
    private int lastRawY;
    /**
     * Set on release so that the next real move restores full rounding once.
     */
    boolean cornersReset = true;

    public DragAlarmTaskButton(Context context) {
        super(context);
        init();
    }

    public DragAlarmTaskButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragAlarmTaskButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this.
     */
    private void init() {
        setBackgroundResource(R.drawable.shape_task_bg_edge);
        setImageResource(R.drawable.icon_message_task_in);
        cornerRadius = ResourceHelper.dp2px(getContext(), 50.0F);
    }

    private boolean isAtEdge() {
        if (dragging) return false;
        // Exact float comparison, which holds because the clamps and the snap animations end on
        // exactly 0 or parentWidth - getWidth().
        return (getX() == 0 || getX() == parentWidth - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();
        final int action = event.getAction();

        // Masking drops the pointer-index bits so that multi-touch action codes match the plain
        // cases.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                dragging = false;
                // Keeps the parent from taking over the gesture, for example to scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastRawX = rawX;
                lastRawY = rawY;
                if (getParent() != null) {
                    ViewGroup container = (ViewGroup) getParent();
                    parentHeight = container.getHeight();
                    parentWidth = container.getWidth();
                }

                break;
            case MotionEvent.ACTION_MOVE:
                // Parent not yet measured, so there is no range to clamp to.
                if (parentHeight <= 0 || parentWidth == 0) {
                    dragging = false;
                    break;
                }
                dragging = true;
                int dx = rawX - lastRawX;
                int dy = rawY - lastRawY;

                // Straight-line distance; for example dx=5 and dy=6 give (int)sqrt(61)=7, which is
                // ignored, and the next event is measured from the same earlier point.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                if (distance < 8) {
                    dragging = false;
                    break;
                }

                if (cornersReset) {
                    StateListDrawable stateListDrawable = (StateListDrawable) this.getBackground();
                    // Eight values are x/y radius pairs for the top-left, top-right, bottom-right
                    // and bottom-left corners.
                    float[] originalReadii = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
                    GradientDrawable gradientDrawable0 = (GradientDrawable) stateListDrawable.getStateDrawable(0);
                    gradientDrawable0.setCornerRadii(originalReadii);
                    GradientDrawable gradientDrawable1 = (GradientDrawable) stateListDrawable.getStateDrawable(1);
                    gradientDrawable1.setCornerRadii(originalReadii);
                    cornersReset = false;
                }
                float left = getX() + dx;
                float top = getY() + dy;

                // Keeps x within [0, parentWidth - width].
                if (left < 0) left = 0;
                else if (left > parentWidth - getWidth()) left = parentWidth - getWidth();

                // Tests the current y, not the new top, so this clamp uses the position before the
                // move.
                if (getY() < 0) top = 0;
                else if (getY() + getHeight() > parentHeight)
                    top = parentHeight - getHeight();

                // Final vertical range is [height/2, parentHeight - height]; with height 100, top
                // stops at 50, leaving a half-height gap above.
                int bottom = parentHeight - getHeight();
                if (top > bottom) {
                    top = bottom;
                } else if (top < getHeight() / 2) {
                    top = getHeight() / 2;
                }
                setX(left);
                setY(top);
                lastRawX = rawX;
                lastRawY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                cornersReset = true;
                // Snaps unless the view is already resting on an edge; after a drag, isAtEdge is
                // false, so it always snaps.
                if (!isAtEdge()) {
                    setPressed(false);
                    // Compares the finger's screen X against half the parent width to choose the
                    // side.
                    if (rawX >= parentWidth / 2) {
                        // Moves by the remaining distance to the right limit, decelerating over
                        // 500ms.
                        animate().setInterpolator(new DecelerateInterpolator()).setDuration(500).xBy(parentWidth - getWidth() - getX()).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                StateListDrawable stateListDrawable = (StateListDrawable) getBackground();
                                // Shrinks from the full radius to 0 as the fraction goes from 0 to
                                // 1; a radius of 150 at fraction 0.5 gives 75.
                                int temp = cornerRadius - (int) (cornerRadius * animation.getAnimatedFraction());
                                // Only the top-right and bottom-right corners flatten, and only in
                                // state drawable 0.
                                float[] reReadii = {cornerRadius, cornerRadius, temp, temp, temp, temp, cornerRadius, cornerRadius};
                                GradientDrawable gradientDrawable = (GradientDrawable) stateListDrawable.getStateDrawable(0);
                                gradientDrawable.setCornerRadii(reReadii);
                            }
                        }).start();
                    } else {
                        // Animates the "x" property from the current x to 0, the left edge.
                        ObjectAnimator oa = ObjectAnimator.ofFloat(DragAlarmTaskButton.this, "x", getX(), 0);
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.setDuration(500);
                        oa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                StateListDrawable stateListDrawable = (StateListDrawable) getBackground();
                                int temp = cornerRadius - (int) (cornerRadius * animation.getAnimatedFraction());
                                // Mirror of the right snap: the top-left and bottom-left corners
                                // flatten.
                                float[] reReadii = {temp, temp, cornerRadius, cornerRadius, cornerRadius, cornerRadius, temp, temp};
                                GradientDrawable gradientDrawable = (GradientDrawable) stateListDrawable.getStateDrawable(0);
                                gradientDrawable.setCornerRadii(reReadii);
                            }
                        });
                        oa.start();
                    }
                }

                break;
        }
        // Consumes the event unless the view rests on an edge; there the default handling runs, so
        // taps can reach click listeners.
        return !isAtEdge() || super.onTouchEvent(event);
    }

}
