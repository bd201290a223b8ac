package com.android.business.adapter.userexp;

/**
 * Keeps the login session alive on the platform while the user is logged in.
 */
public interface HeartBeatInterface {

    void setDuration(int duration, int tokenRate);

    void setToken(String token);

    void setObserver(KeepLiveNotifyObserver observer);

    void setHasKeepAliveRequest(boolean hasKeepAliveRequest);

    void setStopManually(boolean stopManually);

    void start();

    void stop();

    /**
     * Told when the platform no longer answers or no longer knows the session.
     */
    interface KeepLiveNotifyObserver {
        void disconnectNotify();

        /** Told when a keep-alive succeeds again after failed ones. */
        default void reconnectNotify() {
        }
    }
}
