/*
 * Holds one shared list of push watchers with no duplicates, guarded by the instance's own lock.
 */
package com.android.business.push;

import com.talberel.base.common.PushWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The watchers that modules register for pushed messages (alarms, passenger flow, ...).
 */
public class PushWatched {
    private static final PushWatched instance = new PushWatched();
    private final List<PushWatcher> watchers = new ArrayList<>();

    public static PushWatched getInstance() {
        return instance;
    }

    public synchronized void addWatcher(PushWatcher watcher) {
        // Null watchers and watchers already registered are ignored; equality follows the
        // watcher's equals.
        if (watcher != null && !watchers.contains(watcher)) {
            watchers.add(watcher);
        }
    }

    public synchronized List<PushWatcher> getWatchers() {
        // Returns a copy, so callers can notify the watchers without holding the lock.
        return new ArrayList<>(watchers);
    }
}
