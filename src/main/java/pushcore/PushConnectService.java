package pushcore;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import push.PushManager;

/**
 * The app's side of the push connection: connect() makes sure the notification channel that
 * pushed messages are shown on exists (Android 8 and later show nothing without it).
 */
public class PushConnectService {
    public static final String CHANNEL_ID = "dh_notification_default_channel";
    private static final PushConnectService instance = new PushConnectService();

    public static PushConnectService getInstance() {
        return instance;
    }

    public void connect() {
        Context context = PushManager.getInstance().getContext();
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Alarms", NotificationManager.IMPORTANCE_HIGH));
        }
    }
}
