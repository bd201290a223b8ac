/*
 * A rounded button that, on showLoading, narrows its background to a circle and clears its text
 * over 300 ms. It then draws a white 270-degree arc that spins once per second. hideLoading stops
 * the animation and arc drawing, and reset also restores the full width, corner radius and
 * original text. Window attach and detach restart or cancel the spinner according to the loading
 * flag.
 */
package com.talberel.anim.btn;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.talberel.corelib.R;

public class LoadingButton extends AppCompatButton {
    /**
     * Reads the static default when the instance is created. That is 0xFF3387E4 until any
     * constructor taking attributes has run, and that color resource afterwards.
     */
    private int backgroundColor = defaultBackgroundColor;
    private GradientDrawable background;
    /**
     * In pixels. The attribute constructor replaces it with bgStartRadius, defaulting to 120.
     */
    private float cornerRadius = 120;
    private CharSequence originalText;
    private int loadingColor = Color.WHITE;
    private boolean loading;
    private AnimatorSet expandAnimator;
    private ValueAnimator spinAnimator;
    private Paint arcPaint;
    private RectF arcBounds;
    private int arcAngle;
    private static int defaultBackgroundColor = 0xFF3387E4;

    public LoadingButton(Context context) {
        super(context, null);
        setupDrawing();
    }

    private void setupDrawing() {
        background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(cornerRadius);
        setBackground(background);
        // The text captured here is what reset restores. Text set later with setText is not
        // captured.
        originalText = getText();
        setText(originalText);
        arcPaint = new Paint();
        arcPaint.setColor(loadingColor);
        arcPaint.setStrokeWidth(3f);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);

    }

    /**
     * Any running spinner is cancelled first, so repeated calls never stack animators.
     */
    private void startSpinner() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        spinAnimator = ValueAnimator.ofInt(0, 360);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                arcAngle = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinAnimator.setInterpolator(new LinearInterpolator());
        // A repeat count of -1 is ValueAnimator.INFINITE, so the arc spins until cancelled.
        spinAnimator.setRepeatCount(-1);
        spinAnimator.setDuration(1000);
        spinAnimator.start();
    }

    private void cancelAnimators() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
    }

    /**
     * Stops both animators and restores full-size bounds, the start radius and the original text.
     */
    public void reset() {
        cancelAnimators();
        setVisibility(VISIBLE);
        background.setBounds(0, 0, getWidth(), getHeight());
        background.setCornerRadius(cornerRadius);
        setBackground(background);
        setText(originalText);
        loading = false;
    }

    public void showLoading() {
        loading = true;
        // The arc fits a centered square of side 2/3 of the height, using integer math. For
        // 300×90, h/2*2/3 = 30, giving bounds left 120, top 15, right 180, bottom 75.
        arcBounds = new RectF(getWidth()/2-getHeight()/2*2/3, getHeight()/2/3, getWidth()/2+getHeight()/2*2/3, getHeight()-getHeight()/2/3);
        // The width animates from full width down to the height, keeping the bounds centered. At
        // val 90 with width 300 they run from 105 to 195.
        ValueAnimator widthAnimation = ValueAnimator.ofInt(getWidth(), getHeight());
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int val = (Integer) animator.getAnimatedValue();
                int left = (getWidth() - val) / 2;
                int right = getWidth() - left;
                background.setBounds(left, 0, right, getHeight());
            }
        });
        // The radius animates through setCornerRadius to half the height, so the end shape is a
        // circle.
        ObjectAnimator cornerAnimation = ObjectAnimator.ofFloat(background, "cornerRadius", cornerRadius, getHeight() / 2);
        expandAnimator = new AnimatorSet();
        expandAnimator.setDuration(300);
        expandAnimator.playTogether(widthAnimation, cornerAnimation);
        expandAnimator.start();

        // The text is cleared while loading and only reset puts originalText back.
        setText("");
        startSpinner();
    }

    /**
     * Stops the arc, but leaves the narrowed background and empty text in place.
     */
    public void hideLoading() {
        loading = false;
        cancelAnimators();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A button still loading when it reattaches gets a fresh spinner.
        if (loading) {
            startSpinner();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (spinAnimator != null) {
            spinAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (loading) {
            // Drawn after the button itself, from arcAngle with a fixed 270-degree sweep.
            canvas.drawArc(arcBounds, arcAngle, 270, false, arcPaint);
        }
    }

    public LoadingButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This writes the shared static default, which also changes the color of buttons later
        // built with only a Context.
        defaultBackgroundColor = ContextCompat.getColor(context, R.color.C9);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        backgroundColor = attributes.getColor(R.styleable.LoadingButton_loadingBgColor, defaultBackgroundColor);
        cornerRadius = attributes.getDimension(R.styleable.LoadingButton_bgStartRadius, 120);
        loadingColor = attributes.getColor(R.styleable.LoadingButton_loadingColor, Color.WHITE);
        attributes.recycle();
        setupDrawing();
    }
}
