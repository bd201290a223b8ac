/*
 * A Firebase messaging service that forwards incoming messages with a notification part to the
 * FirebasePushImpl registered with PushManager, logging the body first; if no implementation is
 * registered, that is only logged.
 */
package com.talberel.dhpush.impl.firebase;

import android.util.Log;

import firebasepush.FirebasePushImpl;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import push.PushImpl;
import push.PushManager;

public class DHFirebaseService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //如果消息中包含通知消息部分，则记录日志
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // Messages without a notification part, such as data-only messages, are neither forwarded
        // nor logged.
        if (notification != null) {
            Log.d("DHFirebaseService", "Message Notification Body: " + notification.getBody());
            PushImpl impl = PushManager.getInstance().getImpl(FirebasePushImpl.class);
            if (impl != null) {
                // The service itself serves as the Context, and the whole RemoteMessage is passed,
                // not just its notification.
                impl.handleMessage(this, remoteMessage);
            } else {
                Log.w("DHFirebaseService", "FirebasePushImpl not found when onMessageReceived.");
            }
        }

    }



}
