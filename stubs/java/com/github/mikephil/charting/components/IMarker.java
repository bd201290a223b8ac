/*
 * Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart), which Maven Central does not
 * serve: only the members the app calls. It keeps the data, highlights and settings it is given;
 * nothing is rendered.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
