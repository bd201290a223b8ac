package com.android.business.callback;

/**
 * Receives the platform's messages (alarm feed, session events) as JSON text with a "cmd" field.
 */
public interface IMessageCallback {
    void callback(String message);
}
