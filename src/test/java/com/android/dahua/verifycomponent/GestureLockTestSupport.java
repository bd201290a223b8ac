/*
 * Shared steps for the gesture lock tests. logIn initialises the app and marks it logged in,
 * configures the common module proxy with canned adapter answers (including menu rights), then
 * logs in through the user module. draw turns cell indices 0 to 8 of a 3x3 grid into points inside
 * the view. It dispatches one press, moves and a lift, the way a finger would.
 */
package com.android.dahua.verifycomponent;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.business.adapter.RecordingDataAdapter;
import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.UserInfo;
import com.android.business.push.export.PushInterface;
import com.android.business.user.UserModuleImpl;
import com.talberel.base.ActivityStackManager;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import appcore.AppInitializer;

/**
 * Shared steps of the gesture lock tests: a user logged in through the user module, and a pattern
 * drawn on a pattern view with the finger.
 */
public final class GestureLockTestSupport {
    private GestureLockTestSupport() {
    }

    /**
     * The UserInfo answered for "login" is empty; only the name passed to login identifies the
     * user.
     */
    static void logIn(String userName) throws Exception {
        // AppInitializer and the logged-in flag come first, before the proxy is configured and the
        // login is made.
        AppInitializer.init(RuntimeEnvironment.getApplication());
        ActivityStackManager.getInstance().setLoggedIn(true);
        CommonModuleProxy.getInstance().setPlatformSDKPackageName(RecordingDataAdapter.class.getName());
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(RuntimeEnvironment.getApplication());
        CommonModuleProxy.getInstance().setHost("127.0.0.1:18080");
        RecordingDataAdapter.answers.put("login", new UserInfo());
        RecordingDataAdapter.answers.put("getPlatform", new PlatformInfo());
        RecordingDataAdapter.answers.put("getUserGetMenuRights", new MenuRightInfo());
        UserModuleImpl.getInstance().login(userName, "pw", 2);
    }

    /**
     * Presses on the dot of the first cell, moves over the others and lifts, as a finger does.
     */
    public static void draw(View view, int... cells) {
        long time = SystemClock.uptimeMillis();
        // The top sixth of the height is left above the grid, and the grid's side is a third of
        // the smaller remaining dimension. For a 900x1200 view: min(900, 1000) / 3 = 300.
        float side = Math.min(view.getWidth(), view.getHeight() - view.getHeight() / 6f) / 3f;
        // The left offset centres the grid horizontally: (900 - 3*300) / 2 = 0, with top = 200.
        float left = (view.getWidth() - 3 * side) / 2f;
        float top = view.getHeight() / 6f;
        for (int i = 0; i < cells.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            // The column is the index mod 3 and the row is the index / 3, and each touch lands at
            // a cell's centre. For cell 5: x = 0 + 2.5*300 = 750 and y = 200 + 1.5*300 = 650.
            float x = left + (cells[i] % 3 + 0.5f) * side;
            float y = top + (cells[i] / 3 + 0.5f) * side;
            // All events share the down time, and each event time is one later than the last, so
            // the view sees them in order.
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i, action, x, y, 0));
            // The lift goes at the last cell's point; with a single cell, the pattern is just a
            // press and a lift.
            if (i == cells.length - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
