package com.talberel.asyncbuilder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import exception.BusinessException;

/**
 * Runs a task off the main thread and hands its result to a listener:
 * {@code AsyncBuilder.createTask(task).subscribe(owner, mode, listener)}. With mode
 * {@link #MODE_MAIN} (2) the listener is called on the main thread, and not at all once the owner
 * (an activity or fragment, or a view of one) has gone; with {@link #MODE_BACKGROUND} (1) it is
 * called on the worker thread. An exception of the task reaches onError as a BusinessException.
 */
public class AsyncBuilder {
    public static final int MODE_BACKGROUND = 1;
    public static final int MODE_MAIN = 2;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface BusinessTask<T> {
        T doInBackground() throws Exception;
    }

    public interface ResultListener<T> {
        void onSuccess(T result);

        void onError(BusinessException e);
    }

    public static <T> Builder<T> createTask(BusinessTask<T> task) {
        return Builder.create(task);
    }

    public static class Builder<T> {
        private final BusinessTask<T> task;

        private Builder(BusinessTask<T> task) {
            this.task = task;
        }

        public static <T> Builder<T> create(BusinessTask<T> task) {
            return new Builder<>(task);
        }

        public void subscribe(final Object owner, final int mode, final ResultListener<T> listener) {
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    T result = null;
                    BusinessException error = null;
                    try {
                        result = task.doInBackground();
                    } catch (BusinessException e) {
                        error = e;
                    } catch (Exception e) {
                        error = new BusinessException(e);
                    }
                    deliver(owner, mode, listener, result, error);
                }
            });
        }

        public void execute(Object owner, int mode, ResultListener<T> listener) {
            subscribe(owner, mode, listener);
        }

        private void deliver(final Object owner, int mode, final ResultListener<T> listener, final T result, final BusinessException error) {
            Runnable call = new Runnable() {
                @Override
                public void run() {
                    if (mode == MODE_MAIN && gone(owner)) {
                        return;
                    }
                    if (error != null) {
                        listener.onError(error);
                    } else {
                        listener.onSuccess(result);
                    }
                }
            };
            if (mode == MODE_MAIN) {
                MAIN.post(call);
            } else {
                call.run();
            }
        }
    }

    /** true when the owner's screen has closed */
    static boolean gone(Object owner) {
        if (owner instanceof Activity) {
            Activity activity = (Activity) owner;
            return activity.isFinishing() || activity.isDestroyed();
        }
        if (owner instanceof Fragment) {
            return !((Fragment) owner).isAdded();
        }
        return false;
    }
}
