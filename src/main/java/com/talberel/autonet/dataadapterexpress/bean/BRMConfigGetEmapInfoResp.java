/*
 * Holds the map server reply: a code, a description and a DataBean with the server address.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 电子地图服务信息应答
 */
@Keep
public class BRMConfigGetEmapInfoResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        /** ip:port of the map server */
        public String addr;
    }
}
