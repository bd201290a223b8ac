package firebasepush;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import push.PushImpl;
import push.notify.AbstractPushNotifier;

/**
 * Pushes that Firebase delivers (DHFirebaseService): the notification's title and body are shown,
 * and a tap opens the main page with the alarm named in the data ("alarmCode", "alarmDate").
 */
public class FirebasePushImpl implements PushImpl<RemoteMessage> {
    private final AbstractPushNotifier<RemoteMessage> notifier = new AbstractPushNotifier<RemoteMessage>() {
        @Override
        protected void deliver(Context context, RemoteMessage message) {
            Map<String, String> data = message.getData();
            Bundle extras = new Bundle();
            extras.putString("KEY_ALARM_CODE", data.get("alarmCode"));
            extras.putString("KEY_ALARM_DATE", data.get("alarmDate"));
            RemoteMessage.Notification notification = message.getNotification();
            showNotification(context, notification.getTitle(), notification.getBody(), extras);
        }
    };

    @Override
    public void handleMessage(Context context, RemoteMessage message) {
        notifier.send(context, message);
    }
}
