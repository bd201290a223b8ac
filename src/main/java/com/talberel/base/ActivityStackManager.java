/*
 * Process-wide singleton that decides whether a screen may open and, if not, relaunches the app
 * from its launcher entry and kills the current process. It keeps an in-memory login flag set
 * through setLoggedIn and a list of activities that finishAllActivities closes and clears.
 */
package com.talberel.base;

import android.app.Activity;
import android.content.Intent;

import java.util.LinkedList;
import java.util.List;

import appcore.SessionHelper;

/**
 * <p>Description: Activity管理 </p>
 */
public class ActivityStackManager {
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static ActivityStackManager instance;
    private List<Activity> activities = new LinkedList<>();
    /**
     * Starts false, so every restartAppIfNeeded call restarts until setLoggedIn(true).
     */
    private boolean loggedIn = false;

    public static ActivityStackManager getInstance() {
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * <p>Description: 检测页面是否在已经登录了 </p>
     */
    public boolean restartAppIfNeeded(Activity activity) {
        // Skipping the restart needs both the flag and a non-null session.
        if (isLoggedIn() && SessionHelper.getSession() != null) {
            return false;
        }
        restartApp(activity);
        return true;
    }

    /**
     * <p>Description: 结束应用程序 </p>
     */
    public void finishAllActivities() {
        if (activities.size() == 0) {
            return;
        }
        // Walks from the end so later entries finish first, skipping any already finishing.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * <p>Description: 判断登录状态 </p>
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * <p>Description: 重新启动应用程序 </p>
     */
    public void restartApp(Activity activity) {
        // The new task, with CLEAR_TASK, is started before the process is killed, so the relaunch
        // survives and all static state, loggedIn included, starts fresh.
        activity.finish();
        finishAllActivities();

        Intent intent = activity.getPackageManager()
                .getLaunchIntentForPackage(activity.getPackageName());

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * <p>Description: 设置登录状态 </p>
     */
    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
