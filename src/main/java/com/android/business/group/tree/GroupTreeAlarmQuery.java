/*
 * Supplies the alarm-query tree's device and channel loading to GroupTreeBase, which calls
 * loadDevices and loadChannels while paging and searching; both narrow the loaded list in place
 * with VideoAlarmMduGroupChecker.
 */
package com.android.business.group.tree;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.groupsource.builder.VideoAlarmMduGroupChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import exception.BusinessException;

/**
 * Alarm query tree singleton with key "3": alarm input channels that VideoAlarmMduGroupChecker lets through, and the devices holding one.
 */
public class GroupTreeAlarmQuery extends GroupTreeBase implements ITree {

    private static class Instance {
        public static GroupTreeAlarmQuery instance = new GroupTreeAlarmQuery();
    }

    public static GroupTreeAlarmQuery getInstance() {
        return Instance.instance;
    }

    private GroupTreeAlarmQuery() {
        List<ChannelCategory> channelCategorys = new ArrayList<ChannelCategory>();
        channelCategorys.add(ChannelCategory.alarmInputChannel);
        // The 0x40 mask is kept for filterChannelByRight, which searchChannel and
        // getCstmTreeChannelsOfDevice apply; loadChannels here skips the base right check and
        // relies on the checker instead.
        super.setFilter(channelCategorys, 0x40L);
        super.mTreeKey = "3";
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceUuids) throws BusinessException {
        // Null ids give null rather than an empty list; GroupTreeBase's addAll skips a null
        // result.
        if (null == deviceUuids) {
            return null;
        }
        List<DeviceInfo> devices = devInterface.loadGroupDeviceList(deviceUuids);
        Iterator<DeviceInfo> it = devices.iterator();
        // Filters through the iterator, so the list from loadGroupDeviceList itself is returned
        // with the refused devices removed.
        while (it.hasNext()) {
            if (!VideoAlarmMduGroupChecker.getInstance().devHasRight(it.next())) {
                it.remove();
            }
        }
        return devices;
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelUuids) throws BusinessException {
        // loadChannelsNotCheckRights returns a fresh ArrayList (empty for null ids), so removing
        // from it leaves the channel module's list untouched.
        List<ChannelInfo> channelInfos = super.loadChannelsNotCheckRights(channelUuids);
        Iterator<ChannelInfo> it = channelInfos.iterator();
        while (it.hasNext()) {
            if (!VideoAlarmMduGroupChecker.getInstance().channelHasRight(it.next())) {
                it.remove();
            }
        }
        return channelInfos;
    }
}
