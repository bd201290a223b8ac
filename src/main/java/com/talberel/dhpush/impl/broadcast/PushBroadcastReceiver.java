/*
 * A broadcast receiver that passes the extras of broadcasts carrying one specific action to the
 * BroadcastPushImpl registered with PushManager. Other actions are ignored, and if no
 * implementation is registered, that is only logged.
 */
package com.talberel.dhpush.impl.broadcast;

import broadcastpush.BroadcastPushImpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import push.PushImpl;
import push.PushManager;

public class PushBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // 检查action是否为项目特定的action
        if(TextUtils.equals("MESSAGE_ACTION_MSG_GROUP_NEW_MESSAGE", action)){
            // 交给实际的实现类处理广播
            PushImpl impl =  PushManager.getInstance().getImpl(BroadcastPushImpl.class);
            if (impl != null) {
                // getExtras returns null when the intent carries no extras, and the value is
                // passed on as is.
                Bundle bd = intent.getExtras();
                impl.handleMessage(context, bd);
            } else {
                Log.w("PushBroadcastReceiver", "BroadcastPushImpl not found when onReceive.");
            }
        }
    }

}
