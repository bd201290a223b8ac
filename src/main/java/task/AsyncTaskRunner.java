package task;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import exception.BusinessException;

/**
 * Runs a task on a background thread and hands its result, or its error, to a callback on the
 * main thread, as long as the owner (an activity or fragment) is not destroyed by then.
 */
public class AsyncTaskRunner<T> {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface ResultTask<T> {
        T call() throws Exception;
    }

    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onError(BusinessException exception);
    }

    private final ResultTask<T> task;

    private AsyncTaskRunner(ResultTask<T> task) {
        this.task = task;
    }

    public static <T> AsyncTaskRunner<T> execute(ResultTask<T> task) {
        return new AsyncTaskRunner<>(task);
    }

    public static <T> AsyncTaskRunner<T> from(ResultTask<T> task) {
        return new AsyncTaskRunner<>(task);
    }

    public void execute(LifecycleOwner owner, ResultCallback<T> callback) {
        start(owner, callback);
    }

    /**
     * Starts the task. An exception other than a BusinessException reaches onError wrapped in one.
     */
    public void start(final LifecycleOwner owner, final ResultCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.call();
                    deliver(owner, new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    final BusinessException error = e instanceof BusinessException ? (BusinessException) e : new BusinessException(e);
                    deliver(owner, new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(error);
                        }
                    });
                }
            }
        });
    }

    private static void deliver(final LifecycleOwner owner, final Runnable action) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                    action.run();
                }
            }
        });
    }
}
