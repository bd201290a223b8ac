/*
 * Carries the values of the second login step: the same three identity fields as
 * AccountUserFirstLoginParam, then mac, user type, random key, encrypt type, signature and public
 * key. Every field is public, and each setter only assigns, so any field left unset stays null.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 第二次登录请求参数 (second step of /admin/API/accounts/authorize)
 */
@Keep
public class AccountUserSecondLoginParam implements Serializable {
    public String userName;
    public String ipAddress;
    public String clientType;
    public String mac;
    public String userType;
    public String randomKey;
    public String encryptType;
    public String signature;
    /**
     * Spelled publicKey, unlike the publickey field of AccountUserFirstLoginResp, so the two names
     * differ in case and do not match.
     */
    public String publicKey;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setRandomKey(String randomKey) {
        this.randomKey = randomKey;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }
}
