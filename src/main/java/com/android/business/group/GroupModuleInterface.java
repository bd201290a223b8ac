/*
 * Declares the group module's operations over the organisation tree. It loads and reloads the
 * tree, optionally with every group's devices, and reports load state. It looks up a group, or the
 * group path of a group, channel or device. It lists or searches tree contents for a given tree
 * type, either as direct children of a group or across its whole subtree (the Depth calls).
 * Listing calls page with a last item and a count. addGroupTreeFilter takes, per tree type, flags
 * for channel nodes, empty nodes and offline nodes plus a custom matcher.
 */
package com.android.business.group;

import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.GroupInfo;

import java.util.List;

import exception.BusinessException;

/**
 * Contract of the group module: the organisation tree from the platform, seen through the business
 * trees (tree type "1".."6" or a custom key a module registered). Paged calls return up to a count
 * of items after the last item of the previous page.
 */
public interface GroupModuleInterface {

    void init();

    void clearCacheGroups();

    void loadAllGroup() throws BusinessException;

    /**
     * With isPreLoadDevInfo the devices of every group are loaded too.
     */
    void loadAllGroup(boolean isPreLoadDevInfo) throws BusinessException;

    void reloadAllGroup(boolean isPreLoadDevInfo) throws BusinessException;

    boolean isLoadingAllGroup() throws BusinessException;

    boolean isRootGroupLoaded() throws BusinessException;

    void setLoadByGroupId(boolean isLoadByGroupId);

    boolean isNeedPreLoadDevices(String groupId);

    void checkAndLoadDevicesByGroupId(String groupId) throws BusinessException;

    GroupInfo getGroupInfo(String groupId) throws BusinessException;

    /**
     * treeType is a string key here, while the channel-list and device-list depth calls below take
     * it as an int.
     */
    List<GroupInfo> getGroupList(String treeType, String groupId) throws BusinessException;

    /**
     * Pages over child groups only, using a GroupInfo as the page cursor rather than the DataInfo
     * that the other paged calls take.
     */
    List<GroupInfo> getSiblingChildGroupList(String treeType, String groupId, GroupInfo lastData, int count) throws BusinessException;

    List<String> getGroupPath(String groupId) throws BusinessException;

    List<String> getChannelGroupPath(String channelId) throws BusinessException;

    List<String> getDeviceGroupPath(String deviceId) throws BusinessException;

    void addGroupTreeFilter(String treeType, boolean excludeEmptyNode, ICustomMatcher matcher);

    void addGroupTreeFilter(String treeType, boolean showChannelNode, boolean excludeEmptyNode, boolean excludeOfflineNode, ICustomMatcher matcher);

    List<DataInfo> getGroupTreePageData(String treeType, String groupId, DataInfo lastData, int count) throws BusinessException;

    List<DataInfo> getGroupPageDevOrChlDepth(String treeType, String groupId, DataInfo lastData, int count) throws BusinessException;

    List<DataInfo> getCstGroupPageDevChlDataDepth(String treeType, String groupId, DataInfo lastData, int count) throws BusinessException;

    List<DataInfo> getGroupPageChannelListDepth(int treeType, String groupId, DataInfo lastData, int count) throws BusinessException;

    List<DataInfo> getGroupPageDevListDepth(int treeType, String groupId, DataInfo lastData, int count) throws BusinessException;

    List<ChannelInfo> getCustomTreeChannelsOfDev(String devId, String treeType) throws BusinessException;

    List<ChannelInfo> searchGroupChannelsDepth(String groupId, String treeType, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException;

    /**
     * Both search calls take the ids to search among and a keyword, fill the list given as their
     * first argument, and return a boolean instead of the results.
     */
    boolean searchTreeChannelsInList(List<ChannelInfo> channels, String treeType, List<String> channelIds, String keyword) throws BusinessException;

    boolean searchTreeDevsInList(List<DataInfo> devices, String treeType, List<String> deviceIds, String keyword) throws BusinessException;

    boolean isTreeDevNodeHasChild(String deviceId) throws BusinessException;
}
