/*
 * Builds a group tree whose contents are decided by a named custom filter, looked up by key in
 * CustomFilterSources. Child groups and sibling pages come from GroupSrcManager, and children,
 * devices and channels come from GroupTreeBase. These results are then pruned by the filter's
 * ICustomMatcher, which is handed serial codes in some places and uuids in others. Each method
 * that consults the filter looks it up again by key instead of caching it. The filter's
 * show-device flag decides whether devices or channels are the leaves, and filterEmptyGroup drops
 * top-level groups whose subtree the matcher leaves empty.
 */
package com.android.business.group.tree;

import com.android.business.cusfilter.CustomFilterSources;
import com.android.business.cusfilter.GroupFilter;
import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.groupsource.GroupSrcManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import appcore.ListUtils;

import exception.BusinessException;

public class GroupTreeCustom extends GroupTreeBase implements ITree {

    /**
     * Filter key given at construction; the same value is copied into the inherited mTreeKey, and
     * the methods below read one or the other interchangeably.
     */
    private String key = "";

    private GroupTreeCustom(String key) throws BusinessException {
        // The looked-up filter is discarded, so the only effect is that a BusinessException from
        // the lookup escapes the constructor, and so newInstance, before any fields are set.
        getFilter(key);
        this.key = key;
        this.mTreeKey = key;
    }

    private GroupFilter getFilter(String key) throws BusinessException { //获取分组过滤器
        return CustomFilterSources.getInstance().getFilter(key);
    }

    /**
     * Recurses into child groups and, from the fetched child list, drops each device whose serial
     * code and each channel whose channel serial code the matcher rejects. Returns true when that
     * list ends up empty, otherwise true only if some subgroup reported true. Example: a group
     * whose only child is a rejected device yields true. On BusinessException the trace is printed
     * and the value accumulated so far is returned.
     */
    private boolean isGroupEmpty(GroupInfo groupInfo, ICustomMatcher matcher) { //递归全部删除下面所有不符合的子层级
        boolean isEmpty = false;
        List<DataInfo> dataInfoList;
        try {
            // A single call with a count of 100 is made, so only the children that call returns
            // are examined.
            dataInfoList = getGroupChildDatas(groupInfo.getUuid(), null, 100);
            Iterator<DataInfo> it = dataInfoList.iterator();
            while (it.hasNext()) {
                DataInfo dataInfo = it.next();
                if (dataInfo instanceof GroupInfo) {
                    boolean hasChild = isGroupEmpty((GroupInfo) dataInfo, matcher);
                    // OR-accumulates, so one subgroup reported empty is enough to make this group
                    // report true even when it still has other children.
                    isEmpty |= hasChild;
                } else if (dataInfo instanceof DeviceInfo && !matcher.isDeviceMatch(((DeviceInfo) dataInfo).getSnCode())) {
                    it.remove();
                } else if (dataInfo instanceof ChannelInfo && !matcher.isChannelMatch(((ChannelInfo) dataInfo).getChnSncode())) {
                    it.remove();
                }
            }

            if (dataInfoList.isEmpty()) {
                return true;
            } else {
                return isEmpty;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return isEmpty;
    }

    public static GroupTreeCustom newInstance(String key) throws BusinessException {
        return new GroupTreeCustom(key);
    }

    @Override
    protected void filterEmptyGroup(List<DataInfo> dataInfoList) { //移除没有符合需求节点的层级
        Iterator<DataInfo> it = dataInfoList.iterator();
        ICustomMatcher matcher = null;
        try {
            matcher = getFilter(mTreeKey).getMatcher();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        while (it.hasNext()) {
            DataInfo dataInfo = it.next();
            if (dataInfo instanceof GroupInfo) {
                if (isGroupEmpty((GroupInfo) dataInfo, matcher)) {
                    it.remove();
                }
            }
        }
    }

    @Override
    protected List<GroupInfo> getChildGroups(String groupUUID) throws BusinessException {
        // The group source is asked for child groups under this tree's filter key, so it decides
        // which groups belong to the custom tree.
        return GroupSrcManager.getInstance().getChildGroups(key, groupUUID);
    }

    @Override
    public List<DataInfo> getGroupChildDataList(String groupUUID, DataInfo lastData, int count) throws BusinessException {
        return super.getGroupChildDatas(groupUUID, lastData, count);
    }

    @Override
    public List<DataInfo> getGroupChlListDepth(final String uuid,
                                               final DataInfo lastData, final int count) throws BusinessException {
        // Returns null rather than an empty list when the tree shows devices instead of channels;
        // callers must handle null.
        if (!isChlNodesNeed()) {
            return null;
        }
        return super.loadGroupPageChannelDepth(uuid, lastData, count);
    }

    @Override
    public List<DataInfo> getGroupDevListDepth(final String uuid,
                                               final DataInfo lastData, final int count) throws BusinessException {
        if (!isDevNodesNeed()) {
            return null;
        }
        return super.loadGroupPageDeviceDepth(uuid, lastData, count);
    }

    @Override
    public List<DataInfo> getGroupDevOrChlDepth(final String uuid,
                                                final DataInfo lastData, final int count) throws BusinessException {
        // Exactly one leaf type is loaded: devices when the show-device flag is set, otherwise
        // channels.
        if (isDevNodesNeed()) {
            return super.loadGroupPageDeviceDepth(uuid, lastData, count);
        }
        return super.loadGroupPageChannelDepth(uuid, lastData, count);
    }

    @Override
    public List<GroupInfo> getSiblingChildGroupList(String groupUUID, GroupInfo lastData,
                                                    int count) throws BusinessException {
        // isFilterOrg decides whether the next page of sibling groups is requested with this
        // tree's key or with a null key.
        if (getFilter(mTreeKey).isFilterOrg()) {
            return GroupSrcManager.getInstance().getNextPageGroups(mTreeKey, groupUUID, lastData, count);
        }
        return GroupSrcManager.getInstance().getNextPageGroups(null, groupUUID, lastData, count);
    }

    @Override
    public boolean isChlNodesNeed() {
        boolean showDevice;
        // When the lookup succeeds this is the inverse of isDevNodesNeed; on failure this returns
        // true and isDevNodesNeed returns false, so the two flags stay opposite and channels are
        // shown.
        try {
            showDevice = CustomFilterSources.getInstance().isShowDev(key);
        } catch (BusinessException e) {
            e.printStackTrace();
            return true;
        }
        return !showDevice;
    }

    @Override
    public boolean isDevNodesNeed() {
        try {
            return CustomFilterSources.getInstance().isShowDev(key);
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isTreeDevNodeHasChild(String devId) throws BusinessException {
        // The answer comes only from the filter's isDevHasChild flag; devId is not consulted.
        GroupFilter filter = getFilter(key);
        return filter.isDevHasChild();
    }

    @Override
    public List<ChannelInfo> getCstmTreeChannelsOfDevice(String devId) throws BusinessException {
        GroupFilter filter = getFilter(key);
        // Channels are removed in place when the matcher rejects their uuid. Null comes back only
        // when the device has no channels; if every channel is rejected, an empty list is
        // returned.
        ArrayList<ChannelInfo> channelInfoList = channelInterface.getChannelList(devId);
        if (ListUtils.isEmpty(channelInfoList)) {
            return null;
        }
        Iterator<ChannelInfo> it = channelInfoList.iterator();
        while (it.hasNext()) {
            ChannelInfo channelInfo = it.next();
            if (!filter.getMatcher().isChannelMatch(channelInfo.getUuid())) {
                it.remove();
            }
        }
        return channelInfoList;
    }

    @Override
    public boolean searchChannel(List<ChannelInfo> channelList, List<String> groupChannelUuids,
            String keyWord) throws BusinessException {
        GroupFilter filter = getFilter(key);
        // Returns true and leaves channelList untouched when there are no candidate uuids.
        if (groupChannelUuids == null || groupChannelUuids.isEmpty()) {
            return true;
        }
        // Narrows the caller's uuid list in place, first by the channel matcher on each uuid, then
        // by the device matcher on the serial code of the device owning each remaining channel.
        Iterator<String> it = groupChannelUuids.iterator();
        while (it.hasNext()) {
            String uuid = it.next();
            if (!filter.getMatcher().isChannelMatch(uuid)) {
                it.remove();
            }
        }
        Iterator<String> devIt = groupChannelUuids.iterator();
        while (devIt.hasNext()) {
            String channelId = devIt.next();
            DeviceInfo device = ChannelModuleProxy.getInstance().getDevicByChnlID(channelId);
            if (!filter.getMatcher().isDeviceMatch(device.getSnCode())) {
                devIt.remove();
            }
        }

        // Nothing survived both filters, so no search runs and false is returned.
        if (groupChannelUuids.isEmpty()) {
            return false;
        }
        // Keyword search is limited to the surviving uuids and to mChannelCategory; hits are
        // appended, and false is returned whether or not any were found.
        List<ChannelInfo> results = channelInterface.searchChannelsInList(groupChannelUuids,
                keyWord, mChannelCategory);
        if (null != results && results.size() > 0) {
            channelList.addAll(results);
        }
        return false;
    }

    @Override
    public boolean searchDevice(List<DataInfo> devList, List<String> groupDeviceUuids,
            String keyWord) throws BusinessException {
        GroupFilter filter = getFilter(key);
        // When the filter hides devices this returns true and leaves devList alone, before the
        // uuid list is even checked.
        if (!filter.isShowDev()) {
            return true;
        }
        if (null == groupDeviceUuids || groupDeviceUuids.size() == 0) {
            return true;
        }
        // Rejected device uuids are removed from the caller's list in place; here the matcher
        // receives the uuid, while isGroupEmpty gives it the serial code.
        Iterator<String> it = groupDeviceUuids.iterator();
        while (it.hasNext()) {
            String uuid = it.next();
            if (!filter.getMatcher().isDeviceMatch(uuid)) {
                it.remove();
            }
        }
        if (groupDeviceUuids.isEmpty()) {
            return false;
        }
        List<DeviceInfo> devInfos = devInterface.searchDevicesInList(
                groupDeviceUuids, keyWord);
        // Hits are appended to the caller's list, and false is returned whether or not anything
        // matched.
        devList.addAll(devInfos);
        return false;
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelUuids) throws BusinessException {
        GroupFilter filter = getFilter(key);
        // Null input and a filter that rejects every uuid both give null rather than an empty
        // list. Matching uuids are copied into a new list, so unlike searchChannel the caller's
        // list is not modified.
        if (null == channelUuids) {
            return null;
        }
        List<String> filterUuids = new ArrayList<String>();
        for (String uuid : channelUuids) {
            if (filter.getMatcher().isChannelMatch(uuid)) {
                filterUuids.add(uuid);
            }
        }
        if (filterUuids.isEmpty()) {
            return null;
        }
        List<ChannelInfo> results = ChannelModuleImpl.getInstance().loadChannelList(filterUuids);
        return results;
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceUuids) throws BusinessException {
        // Same shape as loadChannels: matching device uuids go into a new list that is loaded
        // through DeviceModuleImpl, with null for null input or no match.
        GroupFilter filter = getFilter(key);
        if (null == deviceUuids) {
            return null;
        }
        List<String> filterUuids = new ArrayList<String>();
        for (String uuid : deviceUuids) {
            if (filter.getMatcher().isDeviceMatch(uuid)) {
                filterUuids.add(uuid);
            }
        }
        if (filterUuids.isEmpty()) {
            return null;
        }
        List<DeviceInfo> results = DeviceModuleImpl.getInstance().loadGroupDeviceList(filterUuids);
        return results;
    }
}
