package com.talberel.ui.title;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
    private ImageView rightIconView;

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

    public void setLeftVisible(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setRightText(int resId) {
        rightView.setText(resId);
    }

    public void setRightTextColor(int color) {
        rightView.setTextColor(color);
    }

    public void setRightTextVisible(int visibility) {
        rightView.setVisibility(visibility);
    }

    /**
     * An icon at the right, reported as button 1 like the right text.
     */
    public void setRightIcon(int resId) {
        if (rightIconView == null) {
            rightIconView = new ImageView(getContext());
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            rightIconView.setPadding(padding, padding, padding, padding);
            rightIconView.setContentDescription(rightView.getText());
            addView(rightIconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
            rightIconView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTitleClick(1);
                }
            });
        }
        rightIconView.setImageResource(resId);
    }

    public void setRightVisible(int visibility) {
        if (rightIconView != null) {
            rightIconView.setVisibility(visibility);
        }
    }
}
