package com.android.business.group.tree;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;

import java.util.List;

import exception.BusinessException;

/**
 * One business's view of the group tree: which groups, devices and channels it shows, page by
 * page. Paged calls return up to count items after lastData (from the first when it is null).
 */
public interface ITree {

    /**
     * The child groups, then the devices or channels directly under the group.
     */
    List<DataInfo> getGroupChildDataList(String groupUUID, DataInfo lastData, int count) throws BusinessException;

    List<ChannelInfo> getCstmTreeChannelsOfDevice(String devId) throws BusinessException;

    boolean isTreeDevNodeHasChild(String devId) throws BusinessException;

    boolean isChlNodesNeed();

    boolean isDevNodesNeed();

    /**
     * The channels under the group and all its subgroups.
     */
    List<DataInfo> getGroupChlListDepth(String uuid, DataInfo lastData, int count) throws BusinessException;

    /**
     * The devices under the group and all its subgroups.
     */
    List<DataInfo> getGroupDevListDepth(String uuid, DataInfo lastData, int count) throws BusinessException;

    List<DataInfo> getGroupDevOrChlDepth(String uuid, DataInfo lastData, int count) throws BusinessException;

    List<GroupInfo> getSiblingChildGroupList(String groupUUID, GroupInfo lastData, int count) throws BusinessException;

    /**
     * Adds the channels of the list that match the word; true when there was nothing to search.
     */
    boolean searchChannel(List<ChannelInfo> channelList, List<String> groupChannelUuids, String keyWord) throws BusinessException;

    /**
     * Adds the devices of the list that match the word; true when there was nothing to search.
     */
    boolean searchDevice(List<DataInfo> devList, List<String> groupDeviceUuids, String keyWord) throws BusinessException;

    List<ChannelInfo> loadChannels(List<String> channelUuids) throws BusinessException;

    List<DeviceInfo> loadDevices(List<String> deviceUuids) throws BusinessException;
}
