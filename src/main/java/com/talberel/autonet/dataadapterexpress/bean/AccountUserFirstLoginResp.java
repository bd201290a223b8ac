package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 第一次登录应答: the challenge that the platform sends with its refusal
 */
@Keep
public class AccountUserFirstLoginResp implements Serializable {
    public String realm;
    public String randomKey;
    public String encryptType;
    public String publickey;
}
