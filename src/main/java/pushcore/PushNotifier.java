package pushcore;

import android.content.Context;

/**
 * Shows a pushed message to the user.
 *
 * @param <M> 推送消息类型
 */
public interface PushNotifier<M> {

    void send(Context context, M message);
}
