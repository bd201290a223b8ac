/*
 * Supplies the intercom tree's loading to GroupTreeBase: devices come straight from the device
 * module's intercom list with no further filter, and channels pass the base video-input category
 * filter and then VideoTalkGroupChecker.
 */
package com.android.business.group.tree;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.groupsource.builder.VideoTalkGroupChecker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import exception.BusinessException;

/**
 * Video intercom tree singleton with key "6": the video channels of video intercom devices.
 */
public class GroupTreeVideoTalk extends GroupTreeBase implements ITree {

    private static class Instance {
        public static GroupTreeVideoTalk instance = new GroupTreeVideoTalk();
    }

    public static GroupTreeVideoTalk getInstance() {
        return Instance.instance;
    }

    private GroupTreeVideoTalk() {
        List<ChannelCategory> channelCategorys = new ArrayList<ChannelCategory>();
        channelCategorys.add(ChannelCategory.videoInputChannel);
        // -1 turns off the base right mask, so searchChannel and getCstmTreeChannelsOfDevice keep
        // channels whatever their rights, and loadChannels relies on the checker alone.
        super.setFilter(channelCategorys, -1L);
        super.mTreeKey = "6";
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceUuids) throws BusinessException {
        if (null == deviceUuids) {
            return null;
        }
        // The module's list is returned as it is, without a copy or filter.
        return devInterface.loadVideoTalkDeviceList(deviceUuids);
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelUuids) throws BusinessException {
        // A fresh list, empty for null ids, so the checker loop can remove from it.
        List<ChannelInfo> channelInfos = super.loadChannelsNotCheckRights(channelUuids);
        Iterator<ChannelInfo> it = channelInfos.iterator();
        while (it.hasNext()) {
            if (!VideoTalkGroupChecker.getInstance().channelHasRight(it.next())) {
                it.remove();
            }
        }
        return channelInfos;
    }
}
