/*
 * View that draws a grey ring, a coloured arc over it whose sweep follows the progress, and the
 * progress as text in the centre. Each setter stores its value and calls invalidate, so the next
 * onDraw shows it.
 */
package com.talberel.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled to its progress (0..100), with the progress in per cent written in the middle.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private int textColor = Color.BLACK;
    private float textSize = 36f;
    private int roundProgressColor = Color.BLUE;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Progress is clamped to 0..100: 150 is kept as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setTextSize(float size) {
        textSize = size;
        invalidate();
    }

    public void setRoundProgressColor(int color) {
        roundProgressColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side but at least 2 px: a 120 px view gets 10 px.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 12f);
        // The stroke is centred on the ring, so insetting by a full stroke leaves half a stroke of
        // margin at each edge.
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(roundProgressColor);
        // The arc starts at the top (-90°) and sweeps clockwise: progress 25 gives 90°.
        canvas.drawArc(ring, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text size is in pixels; adding a third of it to the centre y lowers the baseline so the
        // digits sit roughly in the middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + textSize / 3, paint);
    }
}
