/*
 * Base for push notifiers. send checks a module-level push-notification switch and, when it is on,
 * hands the message to the subclass's deliver. showNotification is a helper that posts a system
 * notification which opens the main activity with the given extras. Exceptions from the switch
 * check or from deliver are printed by send and not rethrown.
 */
package push.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.talberel.dhpush.ability.DHPushModuleAbilityIndex;

import pushcore.PushConnectService;
import pushcore.PushNotifier;

/**
 * 推送通知器抽象实现
 * 
 * <p>实现 {@link PushNotifier} 接口，提供通知发送的通用流程。
 * 子类需要实现具体的通知构建和发送逻辑。</p>
 *
 * @param <M> 推送消息类型
 */
public abstract class AbstractPushNotifier<M> implements PushNotifier<M> {

    /**
     * 应用信息数据接口
     */
    private final DataAdapterInterface dataAdapter = DataAdapterImpl.getInstance();

    /**
     * 发送推送消息
     * 
     * <p>检查推送开关是否开启，若开启则调用具体实现发送消息。</p>
     *
     * @param context 应用上下文
     * @param message 推送消息
     */
    @Override
    public void send(Context context, M message) {
        // Exceptions are caught here, so a failing delivery does not reach the caller.
        try {
            if (DHPushModuleAbilityIndex.isPushNotificationEnabled()) {
                deliver(context, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送消息的具体实现
     * 
     * <p>子类实现此方法，构建并发送具体的推送通知。</p>
     *
     * @param context 应用上下文
     * @param message 推送消息
     */
    protected abstract void deliver(Context context, M message);

    /**
     * 准备通知的跳转意图、提示音和构建器
     * 
     * @param context 上下文
     * @param title   通知标题
     * @param content 通知内容
     * @param intent  附加数据
     */
    public void showNotification(Context context, String title, String content, Bundle intent) {

        // Requests a push connection each time a notification is shown.
        PushConnectService connectService = PushConnectService.getInstance();
        connectService.connect();

        Intent intentOpen = new Intent();
        intentOpen.setClassName(context.getPackageName(), "com.talberel.framecomponent.MainActivity");
        // A new task is required when the activity is started from a non-Activity context.
        intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent != null){
            intentOpen.putExtras(intent);
        }

        // With a fixed request code, FLAG_UPDATE_CURRENT replaces the extras of an existing
        // matching PendingIntent with this one's.
        int requestCode = 0;
        PendingIntent pendingIntent;
        // From Q onward the PendingIntent is also marked immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, requestCode, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
        }


        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String channelId = "dh_notification_default_channel";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info).setContentTitle(title).setContentText(content)
                .setAutoCancel(true).setSound(soundUri).setContentIntent(pendingIntent);
        // The millisecond clock truncated to int gives each notification its own id, so they stack
        // rather than replace one another.
        NotificationManagerCompat.from(context).notify((int) System.currentTimeMillis(), builder.build());
    }

}
