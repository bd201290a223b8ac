/*
 * Implements ITree for the concrete trees. Each subclass sets mTreeKey and calls setFilter in its
 * constructor, and supplies loadDevices and loadChannels. Group contents come from GroupSrcManager
 * (child groups and subtree group ids) and from GroupDeviceIdRelation and GroupChannelIdRelation
 * (ids per group). getGroupChildDatas and the channel walks call devInterface.loadGroupDeviceList
 * for a group before reading its channels. Whether device or channel nodes are shown is read
 * through CommonModuleProxy on each call. Paged results are built whole, then cut by page.
 */
package com.android.business.group.tree;

import android.text.TextUtils;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.GroupChannelIdRelation;
import com.android.business.device.GroupDeviceIdRelation;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.GroupInfo;
import com.android.business.groupsource.GroupSrcManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import exception.BusinessException;

/**
 * What the business trees share: the channel categories and rights mask they show (-1 for any
 * right), the paging over a group's children, and the walk over a group's subtree.
 */
public abstract class GroupTreeBase implements ITree {

    /**
     * Empty until a subclass constructor sets it.
     */
    protected String mTreeKey = "";
    protected List<ChannelCategory> mChannelCategory = new ArrayList<>();
    /**
     * -1 means no right is required, and filterChannelByRight then keeps every channel.
     */
    protected long mRights = -1L;
    /**
     * Taken from the module singletons when the tree object is built; subclasses load devices
     * through devInterface.
     */
    protected ChannelModuleInterface channelInterface = ChannelModuleImpl.getInstance();
    protected DeviceModuleInterface devInterface = DeviceModuleImpl.getInstance();

    /**
     * Keeps the caller's list itself, not a copy.
     */
    protected void setFilter(List<ChannelCategory> channelCategorys, long rights) {
        mChannelCategory = channelCategorys;
        mRights = rights;
    }

    public String getTreeKey() {
        return mTreeKey;
    }

    protected List<GroupInfo> getChildGroups(String groupUUID) throws BusinessException {
        return GroupSrcManager.getInstance().getChildGroups(null, groupUUID);
    }

    /**
     * Leaves out the groups this tree does not show; the numeric trees show every group.
     */
    protected void filterEmptyGroup(List<DataInfo> dataInfoList) {
    }

    /**
     * Drops the channels without the tree's right; false for a null list.
     */
    protected boolean filterChannelByRight(List<ChannelInfo> channelInfos) {
        if (channelInfos == null) {
            return false;
        }
        Iterator<ChannelInfo> it = channelInfos.iterator();
        while (it.hasNext()) {
            ChannelInfo channel = it.next();
            // A channel stays when its rights share at least one bit with the mask, e.g. mask 1
            // keeps rights 3 (3 & 1 = 1) and drops rights 2 (2 & 1 = 0).
            if (mRights != -1L && (channel.getRights() & mRights) == 0L) {
                it.remove();
            }
        }
        // Returns true even when every channel was removed; callers in this class ignore the
        // result.
        return true;
    }

    /**
     * Builds the whole child list first (child groups, then the tree's devices or channels of the
     * group) and only then pages it, so each page reloads everything before it.
     */
    protected List<DataInfo> getGroupChildDatas(String groupUUID, DataInfo lastData, int count) throws BusinessException {
        String groupId = groupId(groupUUID);
        List<DataInfo> all = new ArrayList<DataInfo>(getChildGroups(groupId));
        List<String> deviceIds = GroupDeviceIdRelation.instance().get(groupId);
        // Runs before either branch, so the group's devices are loaded before its devices or
        // channels are read.
        devInterface.loadGroupDeviceList(groupId, deviceIds);
        if (isDevNodesNeed()) {
            addAll(all, loadDevices(deviceIds));
        } else {
            addAll(all, loadChannels(channelIdsOf(groupId)));
        }
        // Filtering runs on the full list before paging, so a lastData from an earlier page can
        // still be found; the base version keeps everything.
        filterEmptyGroup(all);
        return page(all, lastData, count);
    }

    protected List<DataInfo> loadGroupPageDeviceDepth(String uuid, DataInfo lastData, int count) throws BusinessException {
        List<String> deviceIds = new ArrayList<>();
        // Device ids are appended group by group to a plain list, so an id listed under two groups
        // stays twice; the channel walks use a LinkedHashSet instead.
        for (String groupId : GroupSrcManager.getInstance().getSubTreeGroupIds(uuid)) {
            List<String> ids = GroupDeviceIdRelation.instance().get(groupId);
            devInterface.loadGroupDeviceList(groupId, ids);
            deviceIds.addAll(ids);
        }
        List<DataInfo> all = new ArrayList<>();
        addAll(all, loadDevices(deviceIds));
        return page(all, lastData, count);
    }

    protected List<DataInfo> loadGroupPageChannelDepth(String uuid, DataInfo lastData, int count) throws BusinessException {
        // Copied into a DataInfo list because page takes List<DataInfo>; loadChannelsDepth returns
        // an empty list rather than null.
        return page(new ArrayList<DataInfo>(loadChannelsDepth(uuid)), lastData, count);
    }

    /**
     * The tree's channels under the group and all its subgroups.
     */
    public List<ChannelInfo> loadChannelsDepth(String uuid) throws BusinessException {
        // LinkedHashSet keeps first-seen order across groups while dropping a channel reached
        // twice, e.g. put in a group directly and also reached through its device.
        Set<String> channelIds = new LinkedHashSet<>();
        for (String groupId : GroupSrcManager.getInstance().getSubTreeGroupIds(uuid)) {
            devInterface.loadGroupDeviceList(groupId, GroupDeviceIdRelation.instance().get(groupId));
            channelIds.addAll(channelIdsOf(groupId));
        }
        // Unlike getChannelIdsDepth, the ids go through the tree's loadChannels, so category,
        // right and checker filters apply.
        List<ChannelInfo> channels = loadChannels(new ArrayList<>(channelIds));
        return channels == null ? new ArrayList<ChannelInfo>() : channels;
    }

    /**
     * The device uuids under the group and all its subgroups.
     */
    public List<String> getDeviceIdsDepth(String uuid) throws BusinessException {
        // Reads the relation only: loadGroupDeviceList is not called, and no tree filter is
        // applied to the ids.
        List<String> deviceIds = new ArrayList<>();
        for (String groupId : GroupSrcManager.getInstance().getSubTreeGroupIds(uuid)) {
            deviceIds.addAll(GroupDeviceIdRelation.instance().get(groupId));
        }
        return deviceIds;
    }

    /**
     * The channel uuids under the group and all its subgroups, with no tree filter.
     */
    public List<String> getChannelIdsDepth(String uuid) throws BusinessException {
        // Loads each group's devices so that channelIdsOf can add their channels; GroupSearcher
        // slices this id list into pages before searching.
        Set<String> channelIds = new LinkedHashSet<>();
        for (String groupId : GroupSrcManager.getInstance().getSubTreeGroupIds(uuid)) {
            devInterface.loadGroupDeviceList(groupId, GroupDeviceIdRelation.instance().get(groupId));
            channelIds.addAll(channelIdsOf(groupId));
        }
        return new ArrayList<>(channelIds);
    }

    /**
     * A null id list gives an empty list, not null, and the result is a new ArrayList that
     * subclasses can remove from.
     */
    protected List<ChannelInfo> loadChannelsNotCheckRights(List<String> channelUuids) throws BusinessException {
        if (channelUuids == null) {
            return new ArrayList<>();
        }
        // Only the category filter applies here; rights are left to the caller.
        return new ArrayList<>(channelInterface.loadChannelListByCategory(channelUuids, mChannelCategory));
    }

    protected List<ChannelInfo> loadChannelsCheckRights(List<String> channelUuids) throws BusinessException {
        List<ChannelInfo> channels = loadChannelsNotCheckRights(channelUuids);
        filterChannelByRight(channels);
        return channels;
    }

    /**
     * Removes the current item when the device is a video intercom or a door device.
     */
    protected void filterVideoTalkAndDoorDevices(Iterator<?> it, DeviceInfo deviceInfo) {
        try {
            // If the door-right lookup fails, the error is printed and the device is kept.
            if (isVideoTalk(deviceInfo) || channelInterface.hasDoorRightChannel(deviceInfo.getUuid())) {
                it.remove();
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the current item when the device is a video intercom.
     */
    protected void filterVideoTalkDevices(Iterator<?> it, DeviceInfo deviceInfo) {
        if (isVideoTalk(deviceInfo)) {
            it.remove();
        }
    }

    @Override
    public List<GroupInfo> getSiblingChildGroupList(String groupUUID, GroupInfo lastData, int count) throws BusinessException {
        // Group paging goes to GroupSrcManager directly, without the tree's filters or page().
        return GroupSrcManager.getInstance().getNextPageGroups(null, groupUUID, lastData, count);
    }

    @Override
    public boolean searchChannel(List<ChannelInfo> channelList, List<String> groupChannelUuids, String keyWord) throws BusinessException {
        // Nothing to search returns true before the channel module is asked; a search that finds
        // nothing still returns false.
        if (groupChannelUuids == null || groupChannelUuids.isEmpty()) {
            return true;
        }
        // Copied so that filterChannelByRight can remove from the results before they are appended
        // to the caller's list.
        List<ChannelInfo> results = new ArrayList<>(channelInterface.searchChannelsInList(groupChannelUuids, keyWord, mChannelCategory));
        filterChannelByRight(results);
        channelList.addAll(results);
        return false;
    }

    @Override
    public boolean searchDevice(List<DataInfo> devList, List<String> groupDeviceUuids, String keyWord) throws BusinessException {
        // A tree that shows channel nodes reports nothing to search for devices, the same as an
        // empty id list.
        if (!isDevNodesNeed() || groupDeviceUuids == null || groupDeviceUuids.isEmpty()) {
            return true;
        }
        List<String> shown = new ArrayList<>();
        // loadDevices applies the tree's own device filter, and only the surviving uuids reach the
        // keyword search, so a filtered-out device cannot match.
        List<DeviceInfo> devices = loadDevices(groupDeviceUuids);
        if (devices != null) {
            for (DeviceInfo device : devices) {
                shown.add(device.getUuid());
            }
        }
        devList.addAll(devInterface.searchDevicesInList(shown, keyWord));
        return false;
    }

    /**
     * The channels of the group: those put in it directly and those of its devices.
     */
    protected List<String> channelIdsOf(String groupId) throws BusinessException {
        // Channels put in the group come first, then each device's channels in device order; a
        // duplicate keeps its first place.
        Set<String> ids = new LinkedHashSet<>(GroupChannelIdRelation.instance().get(groupId));
        for (String deviceId : GroupDeviceIdRelation.instance().get(groupId)) {
            try {
                // A failing channel lookup for one device is printed and skipped, so the rest of
                // the group still lists.
                ids.addAll(channelInterface.getChannelIdList(deviceId));
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>(ids);
    }

    /**
     * Up to count items after lastData; nothing when lastData is not in the list.
     */
    protected static List<DataInfo> page(List<DataInfo> all, DataInfo lastData, int count) {
        int start = 0;
        if (lastData != null) {
            // -1 marks that lastData was not found, which gives an empty page.
            start = -1;
            for (int i = 0; i < all.size(); i++) {
                DataInfo item = all.get(i);
                // The match needs the same runtime class as well as the same uuid, so a group and
                // a channel with equal uuids are told apart.
                if (item.getClass() == lastData.getClass() && TextUtils.equals(item.getUuid(), lastData.getUuid())) {
                    start = i + 1;
                    break;
                }
            }
            if (start < 0) {
                return new ArrayList<>();
            }
        }
        // Example: 10 items, lastData at index 3, count 5 gives start 4 and end min(9, 10) = 9, so
        // items 4 to 8. When lastData is the last item, start equals the size and the page is
        // empty. The long sum keeps a large count from overflowing.
        int end = (int) Math.min((long) start + count, all.size());
        return new ArrayList<>(all.subList(Math.min(start, end), end));
    }

    private String groupId(String groupUUID) throws BusinessException {
        // An empty uuid is turned into null before GroupSrcManager looks the group up.
        return GroupSrcManager.getInstance().getGroup(TextUtils.isEmpty(groupUUID) ? null : groupUUID).getGroupId();
    }

    private static void addAll(List<DataInfo> all, List<? extends DataInfo> items) {
        if (items != null) {
            all.addAll(items);
        }
    }

    private static boolean isVideoTalk(DeviceInfo deviceInfo) {
        DeviceType type = deviceInfo.getType();
        // A null type counts as unknown; a type counts as intercom only strictly between the begin
        // and end markers, so the markers themselves do not match.
        int value = type == null ? DeviceType.DEV_TYPE_UNKNOWN.getValue() : type.getValue();
        return value > DeviceType.DEV_TYPE_VIDEO_TALK_BEGIN.getValue() && value < DeviceType.DEV_TYPE_VIDEO_TALK_END.getValue();
    }

    // Node choice shared by the live, alarm-query and intercom trees: devices when the tree shows
    // device nodes (a setting), otherwise channels.

    private boolean isShowDevice() {
        // Read on every call, so a changed setting applies to the next page requested.
        return CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
    }

    @Override
    public List<DataInfo> getGroupChildDataList(String groupUUID, DataInfo lastData, int count) throws BusinessException {
        return getGroupChildDatas(groupUUID, lastData, count);
    }

    @Override
    /**
     * The device's channels with the tree's right (a device node opens into them).
     */
    public List<ChannelInfo> getCstmTreeChannelsOfDevice(String devId) throws BusinessException {
        // A null result from the channel module is passed on; otherwise a copy is filtered,
        // leaving the module's list unchanged.
        List<ChannelInfo> channels = channelInterface.getChannelList(devId);
        if (channels == null) {
            return null;
        }
        channels = new ArrayList<>(channels);
        filterChannelByRight(channels);
        return channels;
    }

    @Override
    public boolean isTreeDevNodeHasChild(String devId) throws BusinessException {
        // Every device node is reported as having children, without looking at its channels.
        return true;
    }

    @Override
    public boolean isChlNodesNeed() {
        return !isShowDevice();
    }

    @Override
    public boolean isDevNodesNeed() {
        return isShowDevice();
    }

    @Override
    public List<DataInfo> getGroupChlListDepth(String uuid, DataInfo lastData, int count) throws BusinessException {
        // Returns null, not an empty list, when the tree shows devices; callers must handle null.
        if (!isChlNodesNeed()) {
            return null;
        }
        return loadGroupPageChannelDepth(uuid, lastData, count);
    }

    @Override
    public List<DataInfo> getGroupDevListDepth(String uuid, DataInfo lastData, int count) throws BusinessException {
        // Returns null when the tree shows channels instead of devices.
        if (!isDevNodesNeed()) {
            return null;
        }
        return loadGroupPageDeviceDepth(uuid, lastData, count);
    }

    @Override
    public List<DataInfo> getGroupDevOrChlDepth(String uuid, DataInfo lastData, int count) throws BusinessException {
        // Unlike the two calls above, this picks whichever node kind the tree shows, so it does
        // not return null for the kind.
        if (isDevNodesNeed()) {
            return loadGroupPageDeviceDepth(uuid, lastData, count);
        }
        return loadGroupPageChannelDepth(uuid, lastData, count);
    }
}
