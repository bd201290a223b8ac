package com.android.business.expressSDK.entity;

/**
 * The logged-in user as the data adapter keeps it during a session (not the app entity
 * com.android.business.entity.LoginInfo).
 */
public class LoginInfo {
    public String userName;
    public String password;
    /** password digest that SigUtils.sign computes */
    public String encryptPswd;
    public String sipNum;
    public String reused;
    public String userId;
}
