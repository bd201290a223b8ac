package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * FTP配置应答: the server's LAN and WAN addresses and its account
 */
@Keep
public class ExpressconfiggetFtpConfigInfoResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String lanPath;
        public String wanPath;
        public String userName;
        public String password;
    }
}
