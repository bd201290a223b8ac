/*
 * Image view clipped to a rounded rectangle through its outline, which setClipToOutline applies to
 * everything the view draws.
 */
package com.talberel.ui.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image view whose picture is clipped to rounded corners.
 */
public class CornerImageView extends ImageView {
    private float radius;

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is fixed at 6 dp, e.g. 18 px at density 3; no setter changes it.
        radius = 6 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is read at each query, so the rectangle follows the view's current
                // size.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
