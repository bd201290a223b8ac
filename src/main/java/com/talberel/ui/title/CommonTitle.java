package com.talberel.ui.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mm.dss.vims.R;

/**
 * Title bar of a screen: a left button (0), the title in the middle, a right button (1). A click
 * on a button is reported with its index.
 */
public class CommonTitle extends FrameLayout {
    public interface OnTitleClickListener {
        void onTitleClick(int which);
    }

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private OnTitleClickListener listener;

    public CommonTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, 0);
        leftView.setText("<");
        titleView = addText(Gravity.CENTER, -1);
        rightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, 1);
        // Texts may come from the layout: app:titleText and app:rightText.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        titleView.setText(array.getText(R.styleable.CommonTitle_titleText));
        rightView.setText(array.getText(R.styleable.CommonTitle_rightText));
        // app:titleClickable: a click on the title is reported as position 2.
        if (array.getBoolean(R.styleable.CommonTitle_titleClickable, false)) {
            titleView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTitleClick(2);
                }
            });
        }
        array.recycle();
    }

    private TextView addText(int gravity, final int which) {
        TextView view = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        if (which >= 0) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTitleClick(which);
                }
            });
        }
        return view;
    }

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setTextValue(CharSequence title) {
        setTitle(title);
    }

    /**
     * The title's own text view.
     */
    public TextView getmTitle() {
        return titleView;
    }

    public void setRightVisible(int visibility) {
        rightView.setVisibility(visibility);
    }

    /**
     * The right button shows an icon instead of its text.
     */
    public void setRightIcon(int resId) {
        rightView.setText("");
        rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    public void setLeftVisible(int visibility) {
        leftView.setVisibility(visibility);
    }

    // The left text (a second left button, shown instead of the back icon) and the right text
    // (a right button apart from the one setRightVisible shows) are made when first asked for.
    private TextView leftTextView;
    private TextView rightTextView;

    private TextView leftText() {
        if (leftTextView == null) {
            leftTextView = addText(Gravity.START | Gravity.CENTER_VERTICAL, 0);
            leftTextView.setVisibility(GONE);
        }
        return leftTextView;
    }

    private TextView rightText() {
        if (rightTextView == null) {
            rightTextView = addText(Gravity.END | Gravity.CENTER_VERTICAL, 1);
        }
        return rightTextView;
    }

    public void setText(int resId) {
        titleView.setText(resId);
    }

    public void setTitleAlpha(float alpha) {
        titleView.setAlpha(alpha);
    }

    public void setCommonTitleTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setLeftIcon(int resId) {
        leftView.setText("");
        leftView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftText(int resId) {
        leftText().setText(resId);
    }

    public void setLeftTextColor(int color) {
        leftText().setTextColor(color);
    }

    public void setLeftTextVisible(int visibility) {
        leftText().setVisibility(visibility);
    }

    public void setRightText(int resId) {
        rightText().setText(resId);
    }

    public void setRightTextColor(int color) {
        rightText().setTextColor(color);
    }

    public TextView getmText_Right() {
        return rightText();
    }

    public void setRightTextVisible(int visibility) {
        rightText().setVisibility(visibility);
    }

    /** The right button shows this picture. */
    public void setLeftText(CharSequence text) {
        leftText().setText(text);
    }

    public void setRightText(CharSequence text) {
        rightText().setText(text);
    }
}
