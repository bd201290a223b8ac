/*
 * Lets subclasses test whether they run in the app's main process by comparing the current process
 * name with the package name.
 */
package com.talberel.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.util.List;

/**
 * Application base: tells the app's main process apart from its other processes.
 */
public class BaseApplication extends Application {

    protected boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    private static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or process list skips the search.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // With no match the package name is returned, so isMainProcess then answers true.
        return context.getPackageName();
    }
}
