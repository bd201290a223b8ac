/*
 * Wraps the single session token sent on a keep-alive call; setToken stores it unchecked, and it
 * stays null until set.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 保活请求参数 (/admin/API/accounts/keepalive)
 */
@Keep
public class AccountUserKeepAliveParam implements Serializable {
    public String token;

    public void setToken(String token) {
        this.token = token;
    }
}
