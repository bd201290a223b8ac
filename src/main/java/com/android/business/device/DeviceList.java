package com.android.business.device;

import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;

/**
 * A list of devices from DeviceFactory.
 */
public class DeviceList extends ArrayList<Device> {

    /**
     * The devices' infos, in the same order.
     */
    public ArrayList<DeviceInfo> toInfoList() {
        ArrayList<DeviceInfo> infos = new ArrayList<>(size());
        for (Device device : this) {
            infos.add(device.mData);
        }
        return infos;
    }

    /**
     * Sorts the channels of each device by their index.
     */
    public void sortChannelList() {
        for (Device device : this) {
            device.sortChannels();
        }
    }
}
