/*
 * Gives every item the same inset on all four sides, so two neighbouring items end up twice the
 * margin apart.
 */
package com.android.dahuatech.facehousecomponent.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The same margin around each entry of a result list.
 */
public class MarginDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // 6 dp in pixels: a density of 2.0 gives 12 px, and the cast drops any fraction.
        int margin = (int) (6 * view.getResources().getDisplayMetrics().density);
        outRect.set(margin, margin, margin, margin);
    }
}
