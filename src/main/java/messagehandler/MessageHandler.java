package messagehandler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Receives the result of a BusinessTask on the main thread: what 1 is success with the result in
 * obj, any other what is an error with the error code in arg1. Once cancelled, nothing more is
 * delivered and canRun() tells a running task to stop.
 */
public class MessageHandler extends Handler {
    private volatile boolean cancelled;

    public MessageHandler() {
        super(Looper.getMainLooper());
    }

    public boolean canRun() {
        return !cancelled;
    }

    public void cancel() {
        cancelled = true;
        removeCallbacksAndMessages(null);
    }

    @Override
    public final void handleMessage(Message msg) {
        if (canRun()) {
            handleBusiness(msg);
        }
    }

    public void handleBusiness(Message msg) {
    }
}
