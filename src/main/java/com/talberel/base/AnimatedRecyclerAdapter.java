/*
 * A RecyclerView adapter base that hands view holder creation and binding to subclasses and plays
 * an entry animation on an item the first time it is bound at a position beyond the furthest one
 * animated so far. Items bound at or below that mark have their view transforms reset instead, so
 * a reused view appears at default alpha, scale, translation and rotation. Subclasses supply
 * CachedViewHolder instances, whose findView remembers lookups by view id. Subclasses can override
 * the duration, the interpolator, the animators and whether animation is on at all.
 */
package com.talberel.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AnimatedRecyclerAdapter extends RecyclerView.Adapter {
    protected LayoutInflater inflater;
    protected Context context;
    /**
     * Duration in milliseconds applied to every animator started in onBindViewHolder.
     */
    private int animDuration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Highest adapter position animated so far; starting at -1 lets position 0 animate on its
     * first bind.
     */
    private int lastAnimatedPosition = -1;
    /**
     * Holds the id passed to whichever listener setter ran last, since both setters write it.
     */
    protected int position;
    protected OnItemClickListener itemClickListener;
    protected OnItemMoveListener itemMoveListener;

    public AnimatedRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    protected abstract CachedViewHolder onCreateItemView(ViewGroup parent, int viewType);

    protected abstract void onBindItemView(CachedViewHolder viewHolder, int position) ;

    /**
     * Puts the view back to its untransformed state; the pivot is re-centred from the measured
     * size with integer division, so a width of 101 gives a pivot of 50.
     */
    private void resetItemView(View target) {
        target.setAlpha(1);
        target.setScaleY(1);
        target.setScaleX(1);
        target.setTranslationY(0);
        target.setTranslationX(0);
        target.setRotation(0);
        target.setRotationY(0);
        target.setRotationX(0);
        target.setPivotY(target.getMeasuredHeight() / 2);
        target.setPivotX(target.getMeasuredWidth() / 2);
        target.animate().setInterpolator(null).setStartDelay(0);
    }

    /**
     * The default slides the item up from one item height below into place, e.g. a height of 120
     * animates translationY from 120 to 0; overrides may return several animators.
     */
    protected Animator[] createAnimators(View target) {
        return new Animator[]{
                ObjectAnimator.ofFloat(target, "translationY", target.getMeasuredHeight(), 0)
        };
    }

    /**
     * 获取当前动画基类的动画时间
     */
    protected int getAnimDuration() {
        return animDuration;
    }

    /**
     * 获取当前动画基类的动画差值器
     */
    protected Interpolator getInterpolator() {
        return interpolator;
    }
    public void setOnItemClickListener(int id, OnItemClickListener itemClickListener) {
        this.position = id;
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemMoveListener(int id, OnItemMoveListener itemMoveListener) {
        this.position = id;
        this.itemMoveListener = itemMoveListener;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , int position) {
        // The cast holds because onCreateViewHolder only returns what onCreateItemView produces,
        // which is typed as CachedViewHolder.
        CachedViewHolder viewHolder = (CachedViewHolder) holder;
        onBindItemView(viewHolder, position);
        if (isAnimationEnabled()) {
            // Scrolling down binds 0 through 9 with animation and leaves the mark at 9; scrolling
            // back up and rebinding position 5 only resets that view.
            if (position > lastAnimatedPosition) {
                View target = holder.itemView;
                for (Animator animator : createAnimators(target)) {
                    animator.setDuration(getAnimDuration()).start();
                    animator.setInterpolator(getInterpolator());
                }
                lastAnimatedPosition = position;
            } else {
                resetItemView(holder.itemView);
            }
        }
    }

    /**
     * 当前是否有打开item动画
     */
    protected boolean isAnimationEnabled() {
        // Returning false skips both the animation and the reset.
        return true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateItemView(parent, viewType);
    }



    public interface OnItemClickListener {
        void onItemClick2(int position, int id);
    }

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    public static class CachedViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private SparseArray<View> viewCache;

        public CachedViewHolder(View v) {
            super(v);
            this.rootView = v;
            this.viewCache = new SparseArray<View>();
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T findView(int id) {
            // findViewById results are cached by id; a null result is stored too, but get still
            // returns null for it, so a missing id is looked up again on each call.
            View v = viewCache.get(id);
            if (v == null) {
                v = rootView.findViewById(id);
                viewCache.put(id, v);
            }
            // The unchecked cast is only tested at the caller's assignment, where a wrong T throws
            // ClassCastException.
            return (T) v;
        }
    }


}
