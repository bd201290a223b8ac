/*
 * A badge that paints a filled circle, red by default, behind its text and measures itself as a
 * square. With no text it shrinks to an 8 dp dot. setBackgroundColor recolors the circle instead
 * of the view background. The text is kept in a field so onMeasure can test it, and only the
 * constructor and setNotifiText update that field.
 */
package com.talberel.anim.btn;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import utils.ResourceHelper;

public class TipNumberView extends AppCompatTextView {
    private Paint paint = new Paint();
    private PaintFlagsDrawFilter drawFilter;
    private String text;

    public TipNumberView(Context context) {
        this(context, null);
    }

    public TipNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        text = getText().toString();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // The radius is max(w/2, h)/2. After onMeasure makes the view square, side 40 gives
        // max(20, 40)/2 = 20, filling the square. Drawing before super.draw keeps the text on top.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, Math.max(getWidth() / 2, getHeight()) / 2, paint);
        super.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 确保圆圈是正圆
        int size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        // An empty tracked text gives a fixed 8 dp dot, whatever the measured size.
        if (TextUtils.isEmpty(text)) {
            size = ResourceHelper.dip2px(getContext(), 8);
        }
        setMeasuredDimension(size, size);
    }

    /**
     * Only the circle paint changes. The view's real background is left untouched.
     */
    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
    }

    public void setNotifiText(int num) {
        // The number becomes its decimal string, e.g. 5 becomes "5", and is tracked for onMeasure.
        text = num + "";
        setText(text);
    }

    public void setNotifiText(String num) {
        text = num;
        setText(text);
    }
}
