package play.floating.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * What the floating window tells the page that bound it (an AIDL-shaped interface; both ends run
 * in the app's process, so the binder is the local object).
 */
public interface PlayFloatingCallback extends IInterface {
    /** visible: the user asked for the full page back. */
    void onVisibilityChanged(boolean visible);

    abstract class Stub extends Binder implements PlayFloatingCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
