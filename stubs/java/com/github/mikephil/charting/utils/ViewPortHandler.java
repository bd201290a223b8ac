/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve: only the members the app calls. It keeps the data, highlights and settings it is given;
 * nothing is rendered.
 */
package com.github.mikephil.charting.utils;

/**
 * Keeps the zoom limits it is given. With no renderer there is no drawing area, so every point is
 * in bounds.
 */
public class ViewPortHandler {
    private float mMinScaleX = 1f;
    private float mMaxScaleX = Float.MAX_VALUE;

    public void setMinMaxScaleX(float minScaleX, float maxScaleX) {
        mMinScaleX = minScaleX < 1f ? 1f : minScaleX;
        mMaxScaleX = maxScaleX == 0f ? Float.MAX_VALUE : maxScaleX;
    }

    public float getMinScaleX() {
        return mMinScaleX;
    }

    public float getMaxScaleX() {
        return mMaxScaleX;
    }

    public boolean isInBounds(float x, float y) {
        return true;
    }
}
