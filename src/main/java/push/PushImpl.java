package push;

import android.content.Context;

/**
 * One way a push reaches the app (the Firebase service, the local new-alarm broadcast); kept in
 * PushManager under its class and handed each message that arrives that way.
 *
 * @param <M> the message as that way delivers it
 */
public interface PushImpl<M> {

    void handleMessage(Context context, M message);
}
