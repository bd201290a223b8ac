package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import exception.BusinessException;

/**
 * Runs a task on a background thread and hands its outcome to a callback on the main thread. The
 * task is given by one of the static starters (create, ofTask, fromTask for a task without a
 * result; createForResult, ofResult, fromResultTask for one with a result), and started by one of
 * the enders with the owner (activity, fragment or null) and the callback. An exception of the
 * task reaches the callback's error methods as a BusinessException.
 */
public class AsyncTaskRunner<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ResultTask<T> task;

    private AsyncTaskRunner(ResultTask<T> task) {
        this.task = task;
    }

    /** A task without a result. */
    public interface Task {
        void run() throws Exception;
    }

    /** A task with a result. */
    public interface ResultTask<T> {
        T call() throws Exception;
    }

    /** Told when a task without a result has ended; onError and onFailure are both told a failure. */
    public interface CompletionCallback {
        void onComplete();

        default void onError(BusinessException e) {
        }

        default void onFailure(BusinessException e) {
        }
    }

    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(BusinessException e);
    }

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
        return new AsyncTaskRunner<>(task);
    }

    public static <T> AsyncTaskRunner<T> ofResult(ResultTask<T> task) {
        return createForResult(task);
    }

    public static <T> AsyncTaskRunner<T> fromResultTask(ResultTask<T> task) {
        return createForResult(task);
    }

    public void start(Object owner, final CompletionCallback callback) {
        startForResult(owner, new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                callback.onComplete();
            }

            @Override
            public void onError(BusinessException e) {
                callback.onError(e);
                callback.onFailure(e);
            }
        });
    }

    public void subscribeCompletion(Object owner, CompletionCallback callback) {
        start(owner, callback);
    }

    public void executeAction(Object owner, CompletionCallback callback) {
        start(owner, callback);
    }

    /**
     * Runs the task; the callback is told on the main thread. The owner only names who waits
     * (callers check their own state when told).
     */
    public void startForResult(Object owner, final ResultCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.call();
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    final BusinessException error = e instanceof BusinessException ? (BusinessException) e : new BusinessException(e);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }
        });
    }

    public void execute(Object owner, ResultCallback<T> callback) {
        startForResult(owner, callback);
    }

    public void subscribe(Object owner, ResultCallback<T> callback) {
        startForResult(owner, callback);
    }
}
