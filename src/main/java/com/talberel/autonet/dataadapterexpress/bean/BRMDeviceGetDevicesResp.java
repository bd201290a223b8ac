package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 设备查询应答: each device with its channels. status 1 is online; a channel's unitType is 1 video
 * input, 3 alarm input, 7 door, 9 mix input, 10 picture input; rights are the user's rights bits on
 * the channel.
 */
@Keep
public class BRMDeviceGetDevicesResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<DeviceBean> devices;
    }

    @Keep
    public static class DeviceBean implements Serializable {
        public String deviceCode;
        public String name;
        public int type;
        public int status;
        public String manufacturer;
        public String callNumber;
        public List<ChannelBean> channels;
    }

    @Keep
    public static class ChannelBean implements Serializable {
        public String channelCode;
        public String name;
        public int index;
        public int unitType;
        public int status;
        public long rights;
        public long capability;
        public int cameraType;
    }
}
