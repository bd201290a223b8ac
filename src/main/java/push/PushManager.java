package push;

import android.app.Application;

/**
 * Push module of the app: joined to the application at start, and keeps the device token that
 * the push service gave.
 */
public class PushManager {
    private static volatile PushManager instance;
    private static Application application;
    private String deviceToken;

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
    }

    public void setDeviceToken(String token) {
        deviceToken = token;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}
