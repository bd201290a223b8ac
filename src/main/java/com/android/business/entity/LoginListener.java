package com.android.business.entity;

/**
 * Told by the user module when a user has logged in and when the user logs out.
 */
public interface LoginListener {
    void onLogin(UserInfo userInfo);

    void onLogout();
}
