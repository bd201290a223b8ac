package com.android.business.adapter.messageexp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Turns an MQ payload into the client's messages. The broker sends one JSON object or a JSON array
 * of them, each {"method": name, "info": {fields}}; each becomes one JSON text with "cmd" = name
 * and the fields of info. Alarm messages are left out while the alarm subscription is off.
 */
public class MessageFormat {
    public static final String CMD_ALARM = "alarm.msg";
    private static volatile boolean subscribeAlarm = true;

    public static void setSubscribeAlarm(boolean subscribe) {
        subscribeAlarm = subscribe;
    }

    /**
     * Null when the payload is not JSON.
     */
    public static List<String> format(String message) {
        List<String> result = new ArrayList<>();
        try {
            Object value = new org.json.JSONTokener(message).nextValue();
            JSONArray items;
            if (value instanceof JSONArray) {
                items = (JSONArray) value;
            } else if (value instanceof JSONObject) {
                items = new JSONArray().put(value);
            } else {
                return null;
            }
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                String method = item.optString("method");
                if (CMD_ALARM.equals(method) && !subscribeAlarm) {
                    continue;
                }
                JSONObject out = new JSONObject();
                out.put("cmd", method);
                JSONObject info = item.optJSONObject("info");
                if (info != null) {
                    for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        out.put(key, info.get(key));
                    }
                }
                result.add(out.toString());
            }
        } catch (JSONException e) {
            return null;
        }
        return result;
    }
}
