/*
 * Pairs one DeviceInfo with its ChannelInfo list. The constructor stores the list reference it is
 * given in place of the initial empty list, so passing null leaves the channel list null.
 */
package com.android.business.adapter;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One device with its channels, as a device query returns it.
 */
public class DeviceWithChannelListBean {
    private DeviceInfo deviceInfo;
    private List<ChannelInfo> channelList = new ArrayList<>();

    public DeviceWithChannelListBean(DeviceInfo deviceInfo, List<ChannelInfo> channelList) {
        this.deviceInfo = deviceInfo;
        this.channelList = channelList;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<ChannelInfo> getChannelList() {
        return channelList;
    }
}
