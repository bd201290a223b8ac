package play.floating.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The floating window service's interface (AIDL-shaped; the service runs in the app's process,
 * so a bound page gets the service's own binder). The names are the interface's: see the service
 * for what each one does.
 */
public interface PlayFloatingAidlInterface extends IInterface {
    void setAudioEnabled(int id, boolean enable);

    int getVolume();

    void setSource(int id, String token);

    void setDisplayIndex(int index);

    void registerCallback(PlayFloatingCallback callback);

    void setPriority(int priority);

    int getSpeed();

    int getProgress();

    void setScaleMode(int mode);

    void setParams(int id, Bundle params);

    void reset();

    void setRect(int left, int top, int right, int bottom);

    int getPlayMode();

    void setRotation(int rotation);

    void play(int id);

    void setLayer(int id);

    void stop(int id);

    abstract class Stub extends Binder implements PlayFloatingAidlInterface {
        public static PlayFloatingAidlInterface asInterface(IBinder binder) {
            return binder instanceof PlayFloatingAidlInterface ? (PlayFloatingAidlInterface) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
