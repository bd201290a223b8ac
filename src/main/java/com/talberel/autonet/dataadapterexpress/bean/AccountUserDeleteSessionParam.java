/*
 * Carries the user name and the token sent to end a session; @Keep keeps these fields and their
 * names through code shrinking.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 登出请求参数 (/admin/API/accounts/unauthorize)
 */
@Keep
public class AccountUserDeleteSessionParam implements Serializable {
    public String userName;
    public String token;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
