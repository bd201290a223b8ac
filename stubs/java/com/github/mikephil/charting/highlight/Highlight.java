/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve: only the members the app calls. It keeps the data, highlights and settings it is given;
 * nothing is rendered.
 */
package com.github.mikephil.charting.highlight;

public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
