/*
 * Base screen for the app's activities. onCreate first asks ActivityStackManager whether to
 * relaunch the app, then runs the initContent, initDefaults, initView, initData and initListener
 * hooks in that order, optionally joins the EventBus and registers a local broadcast receiver. An
 * idle timer is restarted on each touch-down and on resume and stopped on pause. After 30 idle
 * minutes it shows a dialog that counts down 10 seconds and then sends the LOG_OUT broadcast
 * unless the user confirms.
 */
package com.talberel.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talberel.corelib.R;
import com.talberel.ui.dialog.CommonDialog;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import event.EventBusMessage;

import layoututils.LayoutUtils;

import broadcast.BroadcastSender;

import eventbus.EventBusManager;

import baseuiproxy.BaseUiProxy;

import exception.BusinessException;

public abstract class BaseActivity extends AppCompatActivity {
    protected BaseUiProxy uiProxy;
    /**
     * Created during activity construction on the main thread, so the idle task runs there.
     */
    private final Handler handler = new Handler();

    /**
     * Adds LOG_OUT to the subclass filter when the timeout is enabled, and registers only if the
     * filter ends up with at least one action; received intents go to onBroadcastReceived.
     */
    private void registerLogoutReceiver() {
        IntentFilter logoutReceiver = createLogoutFilter();
        if (isTimeoutEnabled()) {
            if (logoutReceiver == null) {
                logoutReceiver = new IntentFilter();
            }
            logoutReceiver.addAction("LOG_OUT");
        }

        if (logoutReceiver != null && logoutReceiver.countActions() > 0) {
            this.logoutReceiver = new ActivityBroadcastReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(this.logoutReceiver, logoutReceiver);
        }
    }
    /**
     * Confirm cancels the countdown and restarts the 30-minute wait; cancel logs out at once. The
     * timer is assigned only after show, so both buttons null-check it.
     */
    private void showSessionTimeoutDialog() {
        CommonDialog dialog = new CommonDialog();
        dialog.setCancelable(false);
        dialog.setPositiveButton(R.string.common_sure, v -> {
            if (sessionTimer != null) {
                sessionTimer.cancel();
            }
            resetIdleTimer();
        }).setNegativeButton(R.string.cancel, v -> {
            logout();
            if (sessionTimer != null) {
                sessionTimer.cancel();
            }

        }).show(getSupportFragmentManager(), "CommonDialog");

        sessionTimer = new CountDownTimer(TimeUnit.SECONDS.toMillis(10), TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Seconds are truncated, e.g. 7400 ms left shows 7; no update is made while the
                // dialog is not visible.
                if (dialog.isVisible()) {
                    dialog.setMessageText(getString(R.string.tip_session_timeout) + millisUntilFinished / 1000);
                }
            }

            @Override
            public void onFinish() {
                // Uses the state-loss form because the countdown can end after the activity's
                // state is saved.
                dialog.dismissAllowingStateLoss();
                logout();
            }
        };
        sessionTimer.start();
    }
    private final Runnable sessionTimeoutTask = new Runnable() {
        @Override
        public void run() {
            showSessionTimeoutDialog();
        }
    };
    private CountDownTimer sessionTimer = null;

    private BroadcastReceiver logoutReceiver = null;

    protected Context activityContext;

    /** the application's context, for resources that do not depend on the screen */
    protected Context AppContext;
    /**
     * The screen's UI proxy (the same object as uiProxy), under the name the Kotlin screens use.
     */
    public BaseUiProxy getBaseUiProxy() {
        return uiProxy;
    }

    protected void postEvent(EventBusMessage message) {
        EventBusManager.getInstance().post(message);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN resets the timer, so a whole gesture counts once.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            resetIdleTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @CallSuper
    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The hook runs only on a real UI-mode change, and the new mode is saved so the next
        // change is compared against it.
        if (LayoutUtils.isUiModeChanged(this)) {
            onUiModeChanged();
            LayoutUtils.saveUiMode(this);
        }

    }

    protected void onUiModeChanged() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; when a restart starts, nothing else is set up, because
        // restartApp ends the process.
        if (ActivityStackManager.getInstance().restartAppIfNeeded(this)) {
            return;
        }

        super.onCreate(savedInstanceState);
        activityContext = this;
        AppContext = getApplicationContext();
        uiProxy = new BaseUiProxy(this);

        // Content is set before views are looked up, and views exist before data and listeners use
        // them.
        initContent();
        initDefaults();
        initView();
        initData();
        initListener();
        if (isEventBusEnabled()) {
            EventBusManager.getInstance().register(this);
        }

        registerLogoutReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending idle task and any running countdown are stopped so neither shows a dialog or
        // logs out after the screen is gone.
        handler.removeCallbacks(sessionTimeoutTask);
        if (sessionTimer != null) {
            sessionTimer.cancel();
        }
        unregisterLogoutReceiver();
        releaseOnDestroy();
        EventBusManager.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusMessage message) {
        onMessageCallback(message);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the idle task while paused means only the screen in front times out; onResume
        // posts a fresh 30 minutes.
        handler.removeCallbacks(sessionTimeoutTask);
        releaseOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resetIdleTimer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        releaseOnStop();
    }

    /**
     * Sets the screen's content; by default through setContentView(), which the Kotlin face
     * screens override instead of this.
     */
    protected void initContent() {
        setContentView();
    }

    /**
     * The screen's layout, for screens that set it here rather than in initContent.
     */
    protected void setContentView() {
    }

    protected void initDefaults() {
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    protected boolean isEventBusEnabled() {
        return false;
    }

    protected void onMessageCallback(EventBusMessage message) {

    }

    /**
     * Does nothing when no view has focus; exceptions are printed and swallowed.
     */
    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        try {
            View localView = getCurrentFocus();
            if (localView != null) {
                imm.hideSoftInputFromWindow(localView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void releaseOnDestroy() {
    }

    protected void releaseOnPause() {
    }

    protected void releaseOnStop() {
    }

    private void resetIdleTimer() {
        if (isTimeoutEnabled()) {
            // Removing before posting keeps at most one pending task, so the 30 minutes always
            // count from the latest reset.
            handler.removeCallbacks(sessionTimeoutTask);
            handler.postDelayed(sessionTimeoutTask, TimeUnit.MINUTES.toMillis(30));
        }
    }

    /**
     * Returning false turns off the idle dialog and leaves LOG_OUT out of the receiver's filter.
     */
    protected boolean isTimeoutEnabled() {
        return true;
    }

    /**
     * Subclasses return extra actions to be delivered to onBroadcastReceived; null means none.
     */
    protected IntentFilter createLogoutFilter() {
        return null;
    }


    private void unregisterLogoutReceiver() {
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
        }
    }

    private class ActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            onBroadcastReceived(context, intent);
        }
    }

    private void logout() {
        try {
            // Failures from BroadcastSender are printed and ignored, so logout never throws.
            BroadcastSender.send("LOG_OUT",
                    null, this);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    protected void onBroadcastReceived(Context context, Intent intent) {
    }
}
