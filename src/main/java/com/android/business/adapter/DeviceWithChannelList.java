package com.android.business.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices, each with its channels, that a device query returns.
 */
public class DeviceWithChannelList {
    private final List<DeviceWithChannelListBean> devWithChannelList = new ArrayList<>();

    public List<DeviceWithChannelListBean> getDevWithChannelList() {
        return devWithChannelList;
    }
}
