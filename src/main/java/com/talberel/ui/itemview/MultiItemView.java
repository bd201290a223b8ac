package com.talberel.ui.itemview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.dss.vims.R;

/**
 * A form row: a title on the left (app:mivTitle), a value on the right that can be typed in when
 * the row is editable, and an arrow for rows that open a chooser.
 */
public class MultiItemView extends RelativeLayout {
    private final TextView titleView;
    private final EditText rightView;
    private final TextView arrowView;

    public MultiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = new TextView(context);
        rightView = new EditText(context);
        rightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        rightView.setBackground(null);
        arrowView = new TextView(context);
        arrowView.setText(">");
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MultiItemView);
        titleView.setText(array.getText(R.styleable.MultiItemView_mivTitle));
        boolean editable = array.getBoolean(R.styleable.MultiItemView_mivEditable, false);
        array.recycle();
        titleView.setId(generateViewId());
        arrowView.setId(generateViewId());
        // title at the start, arrow at the end, the value between them
        addView(titleView, params(ALIGN_PARENT_START, 0));
        addView(arrowView, params(ALIGN_PARENT_END, 0));
        LayoutParams valueParams = params(END_OF, titleView.getId());
        valueParams.addRule(START_OF, arrowView.getId());
        valueParams.width = LayoutParams.MATCH_PARENT;
        addView(rightView, valueParams);
        setEditable(editable);
        setArrowVisible(false);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public String getRightTex() {
        return rightView.getText().toString();
    }

    /** An editable row takes typing in its value; otherwise the whole row takes clicks. */
    public void setEditable(boolean editable) {
        rightView.setEnabled(editable);
        rightView.setFocusable(editable);
        rightView.setFocusableInTouchMode(editable);
        rightView.setClickable(editable);
        rightView.setLongClickable(editable);
        rightView.setEllipsize(editable ? null : TextUtils.TruncateAt.END);
    }

    public void setArrowVisible(boolean visible) {
        arrowView.setVisibility(visible ? VISIBLE : GONE);
    }

    private static LayoutParams params(int rule, int anchor) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_VERTICAL);
        if (anchor == 0) {
            params.addRule(rule);
        } else {
            params.addRule(rule, anchor);
        }
        return params;
    }
}
