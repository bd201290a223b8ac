/*
 * Carries values between subscribers in one HashMap. Every put variant stores into it and returns
 * this message for chaining, and a later put under the same key replaces the earlier value. get
 * returns null both for a missing key and for a stored null; containsKey tells these apart.
 */
package event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message posted on the event bus: a bag of values under string keys.
 */
public class EventBusMessage {
    private final Map<String, Object> values = new HashMap<>();

    public EventBusMessage put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public EventBusMessage putInt(String key, int value) {
        return put(key, value);
    }

    public EventBusMessage putObject(String key, Object value) {
        return put(key, value);
    }

    public EventBusMessage putString(String key, String value) {
        return put(key, value);
    }

    /**
     * Kept as an ArrayList copy of the list.
     */
    public EventBusMessage putStringList(String key, List<String> value) {
        // The copy keeps later changes to the caller's list out of the message; a null list is
        // stored as null.
        return put(key, value == null ? null : new ArrayList<>(value));
    }

    public Object get(String key) {
        return values.get(key);
    }

    public Object getData(String key) {
        return get(key);
    }

    public Object getObject(String key) {
        return get(key);
    }

    public String getStringExtra(String key) {
        return getString(key);
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        // Anything that is not a String gives null: after put(key, 5), getString(key) returns
        // null, not "5".
        return value instanceof String ? (String) value : null;
    }
}
