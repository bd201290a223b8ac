/*
 * Carries the user name, IP address and client type for the first login step; each public field
 * can be set directly or through its setter, which stores the value unchecked.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 第一次登录请求参数 (first step of /admin/API/accounts/authorize)
 */
@Keep
public class AccountUserFirstLoginParam implements Serializable {
    public String userName;
    public String ipAddress;
    public String clientType;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }
}
