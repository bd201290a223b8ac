package com.android.dahua.lock.gesture.patternsetcheck;

import android.content.Context;
import android.util.AttributeSet;

import com.mm.dss.vims.R;

/**
 * Sets a pattern: it is drawn once, then drawn again to confirm. Only when both match is the
 * listener told the pattern; a mismatch starts over from the first drawing.
 */
public class PatternSetView extends PatternLockView {
    public interface OnPatternSetListener {
        void onPatternSet(String password);
    }

    private OnPatternSetListener listener;
    private String firstPattern;

    public PatternSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTip(R.string.verify_draw_pattern);
    }

    public void setListener(OnPatternSetListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the first drawing and asks for a new pattern.
     */
    public void reset() {
        firstPattern = null;
        clearPattern();
        setTip(R.string.verify_draw_pattern);
    }

    @Override
    protected void onPatternDrawn(String pattern, int dotCount) {
        if (firstPattern == null) {
            if (dotCount < MIN_DOT_COUNT) {
                setTip(R.string.verify_pattern_min_dot_notify, MIN_DOT_COUNT);
                return;
            }
            firstPattern = pattern;
            clearPattern();
            setTip(R.string.verify_confirm_pattern);
        } else if (firstPattern.equals(pattern)) {
            setTip(R.string.verify_pattern_setting_ok);
            if (listener != null) {
                listener.onPatternSet(pattern);
            }
        } else {
            firstPattern = null;
            setTip(R.string.verify_pattern_error_redraw);
        }
    }
}
