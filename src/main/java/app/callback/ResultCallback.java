/*
 * Generic callback with separate hooks for an integer status and a typed result.
 */
package app.callback;

/**
 * describe:结果CallBack
 */
public interface ResultCallback<T> {

    void onStatus(int status);

    void onResult(T result);
}
