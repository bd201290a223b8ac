package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 第二次登录应答: code 0/1000 on success, with the session token
 */
@Keep
public class AccountUserSecondLoginResp implements Serializable {
    public int code;
    public String desc;
    public String token;
    public String userId;
    public String sipNum;
    public String reused;
    public String emapUrl;
    /** keep-alive period, seconds */
    public int duration;
    public int tokenRate;
    /** AES key and IV, RSA-encrypted with the public key the client sent */
    public String secretKey;
    public String secretVector;
}
