package com.android.business.visitor;

import android.content.Context;
import android.content.Intent;

import com.android.business.push.export.PushModuleProxy;
import com.talberel.base.common.PushWatcher;

import event.EventBusMessage;
import eventbus.EventBusManager;

/**
 * Watches the platform's pushes while the visitor screens are open: a visitor push tells the
 * visitor list to load again (the same message the pass screen sends after an update).
 */
public class VisitorManager {

    /** the parse type of the platform's visitor pushes */
    public static final String PUSH_TYPE_VISITOR = "visitor";

    private PushWatcher watcher;

    private static class Instance {
        static VisitorManager instance = new VisitorManager();
    }

    public static VisitorManager getInstance() {
        return Instance.instance;
    }

    public synchronized void addPushWatcher() {
        if (watcher != null) {
            return;
        }
        watcher = new PushWatcher() {
            @Override
            public void notify(Context context, Intent intent, int cmd, String parseType, String parseType1) {
                if (!PUSH_TYPE_VISITOR.equals(parseType)) {
                    return;
                }
                EventBusMessage msg = new EventBusMessage();
                msg.putString("key_visitor_refresh", "visitor_push");
                EventBusManager.getInstance().post(msg);
            }
        };
        PushModuleProxy.getInstance().addEventWatcher(watcher);
    }

    public synchronized void destroyWatcher() {
        if (watcher != null) {
            PushModuleProxy.getInstance().removeWatcher(watcher);
            watcher = null;
        }
    }
}
