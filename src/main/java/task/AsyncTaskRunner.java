package task;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import exception.BusinessException;

/**
 * Runs a task off the main thread and hands its result or error to a callback on the main
 * thread, as long as the owner (a Fragment still added, or an Activity not finishing) is alive.
 */
public class AsyncTaskRunner<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ResultTask<T> task;

    private AsyncTaskRunner(ResultTask<T> task) {
        this.task = task;
    }

    public static <T> AsyncTaskRunner<T> create(ResultTask<T> task) {
        return new AsyncTaskRunner<>(task);
    }

    /**
     * Any exception of the task that is not a BusinessException reaches onError wrapped in one.
     */
    public void execute(final Object owner, final ResultCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                BusinessException error = null;
                try {
                    result = task.call();
                } catch (BusinessException e) {
                    error = e;
                } catch (Exception e) {
                    error = new BusinessException(e);
                }
                final T value = result;
                final BusinessException failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null || !isAlive(owner)) {
                            return;
                        }
                        if (failure != null) {
                            callback.onError(failure);
                        } else {
                            callback.onSuccess(value);
                        }
                    }
                });
            }
        });
    }

    private static boolean isAlive(Object owner) {
        if (owner instanceof Fragment) {
            return ((Fragment) owner).isAdded();
        }
        if (owner instanceof Activity) {
            return !((Activity) owner).isFinishing();
        }
        return true;
    }

    public interface ResultTask<T> {
        T call() throws Exception;
    }

    public interface ResultCallback<T> {
        void onError(BusinessException e);

        void onSuccess(T t);
    }
}
