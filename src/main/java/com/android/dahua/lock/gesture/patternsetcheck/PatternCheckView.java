package com.android.dahua.lock.gesture.patternsetcheck;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mm.dss.vims.R;

/**
 * Checks a drawn pattern against the stored gesture password. A right pattern reports success at
 * once; a wrong one shows how many tries are left, and the last wrong try reports failure.
 */
public class PatternCheckView extends PatternLockView {
    public interface OnCheckListener {
        void onCheck(boolean isCheckSuccess);
    }

    /**
     * Wrong tries allowed before the check fails.
     */
    private static final int MAX_FAILED_COUNT = 5;

    private OnCheckListener checkListener;
    private String gesturePswd;
    private int failedCount = 0;

    public PatternCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTip(R.string.verify_draw_pattern);
    }

    public void setCheckListener(OnCheckListener listener) {
        this.checkListener = listener;
    }

    public void setGesturePswd(String gesturePswd) {
        this.gesturePswd = gesturePswd;
        failedCount = 0;
    }

    public void setTipVisibility(int visibility) {
        setTipVisible(visibility == View.VISIBLE);
    }

    @Override
    protected void onPatternDrawn(String pattern, int dotCount) {
        if (dotCount < MIN_DOT_COUNT) {
            setTip(R.string.verify_pattern_min_dot_notify, MIN_DOT_COUNT);
            return;
        }
        if (pattern.equals(gesturePswd)) {
            failedCount = 0;
            setTip(R.string.verify_pattern_check_ok);
            if (checkListener != null) {
                checkListener.onCheck(true);
            }
            return;
        }
        failedCount++;
        if (failedCount < MAX_FAILED_COUNT) {
            setTip(R.string.verify_pattern_check_password_err, MAX_FAILED_COUNT - failedCount);
            return;
        }
        failedCount = 0;
        clearPattern();
        setTip(R.string.verify_check_failed);
        if (checkListener != null) {
            checkListener.onCheck(false);
        }
    }
}
