package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 获取MQ配置应答: the broker address ("ip:port" in mqtt, or addr with the default port) and its
 * account (the password encrypted with the session's AES key).
 */
@Keep
public class BRMConfigGetMqConfigResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String mqtt;
        public String addr;
        public String userName;
        public String password;
    }
}
