package push;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talberel.dhpush.impl.broadcast.PushBroadcastReceiver;

import java.util.LinkedHashMap;
import java.util.Map;

import broadcastpush.BroadcastPushImpl;
import firebasepush.FirebasePushImpl;

/**
 * Push module of the app: joined to the application at start, and keeps the device token that
 * the push service gave and the ways a push reaches the app (Firebase, and the local new-alarm
 * broadcast, which PushBroadcastReceiver takes from the app's own announcements).
 */
public class PushManager {
    private static volatile PushManager instance;
    private static Application application;
    private String deviceToken;
    private final Map<Class<?>, PushImpl<?>> impls = new LinkedHashMap<>();

    private PushManager() {
        impls.put(FirebasePushImpl.class, new FirebasePushImpl());
        impls.put(BroadcastPushImpl.class, new BroadcastPushImpl());
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager();
                }
            }
        }
        return instance;
    }

    public static void inject(Application app) {
        application = app;
        LocalBroadcastManager.getInstance(app).registerReceiver(new PushBroadcastReceiver(),
                new IntentFilter("MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE"));
    }

    public Context getContext() {
        return application;
    }

    /** The push way registered under the given class, or null. */
    public PushImpl<?> getImpl(Class<?> implClass) {
        return impls.get(implClass);
    }

    public void setDeviceToken(String token) {
        deviceToken = token;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
