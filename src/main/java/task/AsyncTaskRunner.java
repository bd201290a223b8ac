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

    public static <T> AsyncTaskRunner<T> from(ResultTask<T> task) {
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

    // ---------------------------------------------------------------- the door module's names

    public static AsyncTaskRunner<Void> create(final Task task) {
        return new AsyncTaskRunner<>(new ResultTask<Void>() {
            @Override
            public Void call() throws Exception {
                task.run();
                return null;
            }
        });
    }

    public static AsyncTaskRunner<Void> ofTask(Task task) {
        return create(task);
    }

    public static AsyncTaskRunner<Void> fromTask(Task task) {
        return create(task);
    }

    public static <T> AsyncTaskRunner<T> createForResult(ResultTask<T> task) {
        return create(task);
    }

    public static <T> AsyncTaskRunner<T> ofResult(ResultTask<T> task) {
        return create(task);
    }

    public static <T> AsyncTaskRunner<T> submit(ResultTask<T> task) {
        return create(task);
    }

    public static <T> AsyncTaskRunner<T> fromResultTask(ResultTask<T> task) {
        return create(task);
    }

    public void startForResult(Object owner, ResultCallback<T> callback) {
        execute(owner, callback);
    }

    public void subscribe(Object owner, ResultCallback<T> callback) {
        execute(owner, callback);
    }

    // ---------------------------------------------------------------- the map pages' names

    public static <T> AsyncTaskRunner<T> execute(ResultTask<T> task) {
        return create(task);
    }

    public void observe(Object owner, ResultCallback<T> callback) {
        execute(owner, callback);
    }

    // ---------------------------------------------------------------- the alarm screens' names

    public static <T> AsyncTaskRunner<T> runWithResult(ResultTask<T> task) {
        return create(task);
    }

    public void withCallback(Object owner, ResultCallback<T> callback) {
        execute(owner, callback);
    }

    public void execute(Object owner, CompletionCallback callback) {
        start(owner, callback);
    }

    /** A task without a result: onComplete, or onError and onFailure both told a failure. */
    public void start(Object owner, final CompletionCallback callback) {
        execute(owner, new ResultCallback<T>() {
            @Override
            public void onError(BusinessException e) {
                callback.onError(e);
                callback.onFailure(e);
            }

            @Override
            public void onSuccess(T t) {
                callback.onComplete();
            }
        });
    }

    public void subscribeCompletion(Object owner, CompletionCallback callback) {
        start(owner, callback);
    }

    public void executeAction(Object owner, CompletionCallback callback) {
        start(owner, callback);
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
        /** A failure; by default told to onFailure (the alarm screens' name). */
        default void onError(BusinessException e) {
            onFailure(e);
        }

        default void onFailure(BusinessException e) {
        }

        void onSuccess(T t);
    }

    /** A task without a result. */
    public interface Task {
        void run() throws Exception;
    }

    public interface CompletionCallback {
        void onComplete();

        default void onError(BusinessException e) {
        }

        default void onFailure(BusinessException e) {
        }
    }
}
