package com.talberel.ui.photoview;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import io.getstream.photoview.PhotoViewAttacher;

/**
 * Zoom and pan for a picture already in an ImageView: pinch, double tap and drag move the
 * picture, and the listeners hear of taps (on the picture or beside it) and of each new picture
 * rectangle. The gestures are io.getstream's PhotoViewAttacher.
 */
public class PhotoView {

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    public interface OnOutsidePhotoTapListener {
        void onOutsidePhotoTap(View view, float x, float y);
    }

    public interface OnMatrixChangeListener {
        void onMatrixChanged(RectF rect);
    }

    private final ImageView imageView;
    private final PhotoViewAttacher attacher;
    private OnViewTapListener viewTapListener;
    private OnOutsidePhotoTapListener outsideTapListener;

    public PhotoView(ImageView imageView) {
        this.imageView = imageView;
        attacher = new PhotoViewAttacher(imageView);
        // a tap on the picture goes to the view-tap listener, one beside it to the outside one
        attacher.setOnViewTapListener((view, x, y) -> {
            RectF rect = attacher.getDisplayRect();
            if (rect != null && !rect.contains(x, y)) {
                if (outsideTapListener != null) {
                    outsideTapListener.onOutsidePhotoTap(view, x, y);
                }
            } else if (viewTapListener != null) {
                viewTapListener.onViewTap(view, x, y);
            }
        });
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        attacher.setScaleType(scaleType);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        outsideTapListener = listener;
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        attacher.setOnMatrixChangeListener(listener::onMatrixChanged);
    }

    public void setMaximumScale(float scale) {
        attacher.setMaximumScale(scale);
    }

    public void setMediumScale(float scale) {
        attacher.setMediumScale(scale);
    }

    /** Back to the whole picture. */
    public void resetScale() {
        attacher.setScale(attacher.getMinimumScale());
    }

    /** Stops following the view's touches and layout, and drops the listeners. */
    public void cleanup() {
        imageView.setOnTouchListener(null);
        imageView.removeOnLayoutChangeListener(attacher);
        viewTapListener = null;
        outsideTapListener = null;
        attacher.setOnMatrixChangeListener(rect -> { });
    }
}
