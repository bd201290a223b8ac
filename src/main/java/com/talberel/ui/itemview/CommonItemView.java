/*
 * A horizontal, vertically centred row of two TextViews built in code. The left one takes all the
 * spare width and gets its starting text from the leftText XML attribute; the right one wraps its
 * text at the row's end. Setters change either text and the colour of the right one.
 */
package com.talberel.ui.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * A settings-style row: a label on the left and a value on the right.
 */
public class CommonItemView extends LinearLayout {
    private final TextView leftText;
    private final TextView rightText;

    public CommonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftText = new TextView(context);
        rightText = new TextView(context);
        // Zero width with weight 1 lets the label fill whatever space the value leaves, which
        // pushes the value to the end.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        android.content.res.TypedArray array = context.obtainStyledAttributes(attrs, com.mm.dss.vims.R.styleable.CommonItemView);
        leftText.setText(array.getText(com.mm.dss.vims.R.styleable.CommonItemView_leftText));
        // The TypedArray must be recycled once the attribute has been read.
        array.recycle();
    }

    public void setLeftText(String text) {
        leftText.setText(text);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /** The colour of the value. */
    public void setTextColorRes(Context context, int colorRes) {
        rightText.setTextColor(ContextCompat.getColor(context, colorRes));
    }
}
