package com.android.business.push.export;

import android.content.Context;

import com.talberel.base.common.PushWatcher;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

/**
 * Keeps the push channels the app was started with and the watchers that consume pushed
 * messages. getJpushTag is the client push id that a third-party push registered; it is null until
 * one did (setJpushTag).
 */
public class PushModuleProxy {
    private static volatile PushModuleProxy instance;
    private final List<PushInterface.PushType> pushTypes = new ArrayList<>();
    private final List<PushWatcher> watchers = new ArrayList<>();
    private String jpushTag;

    public static PushModuleProxy getInstance() {
        if (instance == null) {
            synchronized (PushModuleProxy.class) {
                if (instance == null) {
                    instance = new PushModuleProxy();
                }
            }
        }
        return instance;
    }

    public void init(Context context) throws BusinessException {
        init(context, new ArrayList<PushInterface.PushType>());
    }

    public synchronized void init(Context context, List<PushInterface.PushType> types) throws BusinessException {
        pushTypes.clear();
        pushTypes.addAll(types);
    }

    public synchronized List<PushInterface.PushType> getPushTypes() {
        return new ArrayList<>(pushTypes);
    }

    /**
     * The id the third-party push gave this client, or null when eJPush is not among the push
     * types or nothing has registered yet.
     */
    public synchronized String getJpushTag(Context context) throws BusinessException {
        return pushTypes.contains(PushInterface.PushType.eJPush) ? jpushTag : null;
    }

    public synchronized void setJpushTag(String tag) {
        jpushTag = tag;
    }

    public synchronized void addEventWatcher(PushWatcher watcher) {
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public synchronized void removeWatcher(PushWatcher watcher) {
        watchers.remove(watcher);
    }

    public synchronized List<PushWatcher> getWatchers() {
        return new ArrayList<>(watchers);
    }
}
