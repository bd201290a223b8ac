package broadcastpush;

import android.content.Context;
import android.os.Bundle;

import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.MsgGroupInfo;
import com.android.business.message.MessageModuleImpl;

import push.PushImpl;
import push.notify.AbstractPushNotifier;

/**
 * New alarms that the app announces itself (the group new-message broadcast, taken by
 * PushBroadcastReceiver): each is shown as a notification with its group as the title and the
 * source's name as the text; a tap opens the main page with the alarm.
 */
public class BroadcastPushImpl implements PushImpl<Bundle> {
    private final AbstractPushNotifier<Bundle> notifier = new AbstractPushNotifier<Bundle>() {
        @Override
        protected void deliver(Context context, Bundle message) {
            String groupId = message.getString("msgGroupId");
            String alarmCode = message.getString("Key_ALARM_CODE");
            AlarmMessageInfo alarm = MessageModuleImpl.getInstance().getMsgById(groupId, alarmCode);
            MsgGroupInfo group = MessageModuleImpl.getInstance().getMsgGroupInfoById(groupId);
            Bundle extras = new Bundle();
            extras.putString("KEY_ALARM_CODE", alarmCode);
            extras.putString("KEY_ALARM_DATE", alarm == null ? null : String.valueOf(alarm.getTime()));
            showNotification(context, group == null ? groupId : group.getName(), alarm == null ? alarmCode : alarm.getName(), extras);
        }
    };

    @Override
    public void handleMessage(Context context, Bundle message) {
        if (message != null) {
            notifier.send(context, message);
        }
    }
}
