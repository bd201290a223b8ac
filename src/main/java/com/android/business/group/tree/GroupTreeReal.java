/*
 * Supplies the live tree's loading to GroupTreeBase. Device nodes go through
 * filterVideoTalkAndDoorDevices. Channel nodes go through the base category and right filter and
 * then only filterVideoTalkDevices for their owning device, so the channels of a door device are
 * not removed by the door check.
 */
package com.android.business.group.tree;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.device.DeviceModuleImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import exception.BusinessException;

/**
 * Live video tree singleton with key "1": video and mix input channels with the live right (0x01); video intercom and door devices are left out.
 */
public class GroupTreeReal extends GroupTreeBase implements ITree {

    private static class Instance {
        public static GroupTreeReal instance = new GroupTreeReal();
    }

    public static GroupTreeReal getInstance() {
        return Instance.instance;
    }

    private GroupTreeReal() {
        List<ChannelCategory> channelCategorys = new ArrayList<ChannelCategory>();
        channelCategorys.add(ChannelCategory.videoInputChannel);
        channelCategorys.add(ChannelCategory.mixInputChannel);
        // A channel stays only when bit 0 of its rights is set, e.g. rights 5 stays and rights 4
        // is dropped.
        super.setFilter(channelCategorys, 1L);
        super.mTreeKey = "1";
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceUuids) throws BusinessException {
        // Null ids give null, which GroupTreeBase's addAll skips.
        if (null == deviceUuids) {
            return null;
        }
        List<DeviceInfo> devices = devInterface.loadRealDeviceList(deviceUuids);
        Iterator<DeviceInfo> it = devices.iterator();
        while (it.hasNext()) {
            // next() is called inside the argument, so each pass advances once and the helper
            // removes that same element.
            filterVideoTalkAndDoorDevices(it, it.next());
        }
        return devices;
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelUuids) throws BusinessException {
        List<ChannelInfo> channelInfos = super.loadChannelsCheckRights(channelUuids);
        Iterator<ChannelInfo> it = channelInfos.iterator();
        while (it.hasNext()) {
            ChannelInfo channelInfo = it.next();
            // Each channel costs one device lookup by the channel's device uuid.
            filterVideoTalkDevices(it, DeviceModuleImpl.getInstance().getDevice(channelInfo.getDeviceUuid()));
        }
        return channelInfos;
    }
}
