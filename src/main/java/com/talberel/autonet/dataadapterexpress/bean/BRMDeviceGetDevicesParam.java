package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 设备查询请求参数: the devices with the given codes (within groupId when set), or the devices
 * holding the given channels.
 */
@Keep
public class BRMDeviceGetDevicesParam implements Serializable {
    public String clientType;
    public String clientMac;
    public String project;
    public String method;
    public DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {
        public String optional;
        public String groupId;
        public List<String> deviceCodes;
        public List<String> channelCodes;
        public boolean withChannels = true;
    }
}
