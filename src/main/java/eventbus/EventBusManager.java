package eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus. register is skipped for a subscriber already registered, so a screen can
 * call it more than once.
 */
public class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(Object message) {
        EventBus.getDefault().post(message);
    }
}
