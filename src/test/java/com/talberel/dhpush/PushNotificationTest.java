/*
 * One Robolectric test drives the Firebase messaging service directly with a hand-built
 * RemoteMessage, after setting up the business module the way the splash screen does, with no
 * server and no login. The same push is sent twice. With push notifications disabled nothing is
 * posted. With them enabled exactly one notification is posted; its title is taken from the push,
 * and its content intent targets the main activity with the alarm code as an extra.
 */
package com.talberel.dhpush;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.business.common.CommonModuleProxy;
import com.android.business.push.export.PushInterface;
import com.google.firebase.messaging.RemoteMessage;
import com.talberel.dhpush.impl.firebase.DHFirebaseService;
import com.velvara.ability.AbilityRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

/**
 * A pushed alarm (Firebase) becomes a notification when push is on; its tap opens the main page
 * with the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    @Test
    public void firebasePushShowsANotificationThatOpensTheMainPage() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // setupService creates the service and runs its onCreate.
        DHFirebaseService service = Robolectric.setupService(DHFirebaseService.class);
        // as the splash screen does at start
        CommonModuleProxy.getInstance().setPlatformSDKPackageName("com.android.business.adapter.DataAdapterExpressImpl");
        CommonModuleProxy.getInstance().initPushTypes(Collections.singletonList(PushInterface.PushType.eDSSPush));
        CommonModuleProxy.getInstance().initEnvironment(context);
        AbilityRouter.initAbilityUnit();

        // Both sends use the same message, so the counts 0 and then 1 come only from this flag.
        CommonModuleProxy.getInstance().enablePushNotification(false);
        service.onMessageReceived(push());
        assertEquals(0, Shadows.shadowOf(manager).size());

        CommonModuleProxy.getInstance().enablePushNotification(true);
        service.onMessageReceived(push());
        assertEquals(1, Shadows.shadowOf(manager).size());
        Notification notification = Shadows.shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Motion detection", Shadows.shadowOf(notification).getContentTitle().toString());
        // The PendingIntent's saved intent is read through its shadow to check where a tap would
        // go.
        Intent open = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.talberel.framecomponent.MainActivity", open.getComponent().getClassName());
        assertEquals("A-001", open.getStringExtra("KEY_ALARM_CODE"));
    }

    /**
     * Builds the message from a Bundle: the gcm.n.* keys carry the notification title and body,
     * and the rest are alarm data fields read on arrival.
     */
    private static RemoteMessage push() {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Motion detection");
        bundle.putString("gcm.n.body", "Lobby Camera 1");
        bundle.putString("alarmCode", "A-001");
        bundle.putString("alarmDate", "1760000000");
        return new RemoteMessage(bundle);
    }
}
