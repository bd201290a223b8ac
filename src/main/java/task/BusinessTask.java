package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import exception.BusinessException;
import messagehandler.MessageHandler;

/**
 * Runs doBusiness on a background thread as soon as it is created. A BusinessException is sent to
 * the handler as what 2 with the error code in arg1.
 */
public abstract class BusinessTask implements Runnable {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    protected final MessageHandler handler;

    public BusinessTask(MessageHandler handler) {
        this.handler = handler;
        EXECUTOR.execute(this);
    }

    @Override
    public final void run() {
        try {
            doBusiness();
        } catch (BusinessException e) {
            if (handler != null) {
                handler.obtainMessage(2, e.errorCode, 0, e).sendToTarget();
            }
        }
    }

    public abstract void doBusiness() throws BusinessException;
}
