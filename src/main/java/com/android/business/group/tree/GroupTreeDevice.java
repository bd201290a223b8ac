/*
 * Singleton group tree whose leaves are video, picture and mixed input channels, plus door
 * channels when the door module is configured, or else their devices. The construction fixes that
 * category list and the tree key "4", which is the case number GroupTreeFactory uses to return
 * this tree. filterChannelByRight prunes channels by category and rights bits. loadChannels and
 * loadDevices add no rights check of their own. Whether device or channel leaves appear is read
 * from CommonModuleProxy on each call, so it can change at run time.
 */
package com.android.business.group.tree;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import exception.BusinessException;

public class GroupTreeDevice extends GroupTreeBase implements ITree {

    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the single instance, on
     * the first getInstance call.
     */
    private static class Instance {
        public static GroupTreeDevice instance = new GroupTreeDevice();
    }

    public static GroupTreeDevice getInstance() {
        return Instance.instance;
    }

    private boolean isShowDevice() {
        return CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
    }

    private GroupTreeDevice() {
        List<ChannelCategory> channelCategorys = new ArrayList<ChannelInfo.ChannelCategory>();
        channelCategorys.add(ChannelCategory.videoInputChannel);
        // The door category is added only when the door module is configured, and
        // tryCheckDoorChannel and tryCheckDoorDevice read this list to decide whether door items
        // can pass at all.
        if (CommonModuleProxy.getInstance().isConfigDoorModule()) {
            channelCategorys.add(ChannelCategory.doorChannel);
        }
        channelCategorys.add(ChannelCategory.picInputChannel);
        channelCategorys.add(ChannelCategory.mixInputChannel);
        super.setFilter(channelCategorys, -1L);
        super.mTreeKey = "4";
    }

    @Override
    public List<DataInfo> getGroupChildDataList(String groupUUID, DataInfo lastData, int count) throws BusinessException {
        return super.getGroupChildDatas(groupUUID, lastData, count);
    }

    @Override
    public List<ChannelInfo> getCstmTreeChannelsOfDevice(String devId) throws BusinessException {
        // This tree never supplies a custom per-device channel list; callers get null.
        return null;
    }

    @Override
    public boolean isTreeDevNodeHasChild(String devId) throws BusinessException {
        // Device nodes report that they can be expanded regardless of devId.
        return true;
    }

    @Override
    protected boolean filterChannelByRight(List<ChannelInfo> channelInfos) {
        if (null == channelInfos) {
            return false;
        }
        Iterator<ChannelInfo> it = channelInfos.iterator();
        while (it.hasNext()) {
            ChannelInfo channelInfo = it.next();
            if (!checkChannel(channelInfo)) {
                it.remove();
            }
        }
        return true;
    }

    private boolean checkChannel(ChannelInfo channelInfo) {
        // A channel passes if any of three tests holds: a video or mixed input channel with bit 0
        // or bit 1 of its rights set (mask 3), a door channel while doors are enabled, or a mixed
        // or picture input channel with the 0x2000 bit set. Example: a picInputChannel with rights
        // 0x1 fails the first test by category and the third by bit, so it is removed.
        ChannelCategory category = channelInfo.getCategory();
        if ((category == ChannelCategory.videoInputChannel || category == ChannelCategory.mixInputChannel)
                && ((channelInfo.getRights() & 3L) != 0L)) {
            return true;
        }
        if (tryCheckDoorChannel(channelInfo)) {
            return true;
        }
        if ((category == ChannelCategory.mixInputChannel || category == ChannelCategory.picInputChannel)
                && (channelInfo.getRights() & 0x2000L) != 0L) {
            return true;
        }
        return false;
    }

    private boolean tryCheckDoorChannel(ChannelInfo channelInfo) {
        // Door channels pass on category alone, with no rights bit tested, but only when the door
        // category was added at construction.
        if (!mChannelCategory.contains(ChannelCategory.doorChannel)) {
            return false;
        }
        if (channelInfo.getCategory() == ChannelCategory.doorChannel) {
            return true;
        }
        return false;
    }

    private boolean tryCheckDoorDevice(DeviceInfo deviceInfo) {
        if (!mChannelCategory.contains(ChannelCategory.doorChannel)) {
            return false;
        }
        // Returns channelInterface.hasDoorRightChannel for the device; a BusinessException is
        // printed and treated as false.
        try {
            boolean hasDoorRight = channelInterface.hasDoorRightChannel(
                    deviceInfo.getUuid());
            if (hasDoorRight) {
                return true;
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isChlNodesNeed() {
        return !isShowDevice();
    }

    /**
     * Always the opposite of isChlNodesNeed, so each tree shows exactly one leaf type.
     */
    @Override
    public boolean isDevNodesNeed() {
        if (isShowDevice()) {
            return true;
        }
        return false;
    }

    @Override
    public List<DataInfo> getGroupChlListDepth(final String uuid,
                                               final DataInfo lastData, final int count) throws BusinessException {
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
        // Devices are loaded when the config shows device nodes, otherwise channels; the two
        // single-type methods above return null for whichever type is not shown.
        if (isDevNodesNeed()) {
            return super.loadGroupPageDeviceDepth(uuid, lastData, count);
        }
        return super.loadGroupPageChannelDepth(uuid, lastData, count);
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceUuids) throws BusinessException {
        // Whatever loadGroupDeviceList returns, null included, is passed on without further
        // filtering.
        List<DeviceInfo> allDeviceInfos = devInterface.loadGroupDeviceList(deviceUuids);
        if (allDeviceInfos == null) {
            return null;
        }
        return allDeviceInfos;
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelUuids) throws BusinessException {
        // Channels load without the rights check that the door and playback trees apply through
        // loadChannelsCheckRights.
        return super.loadChannelsNotCheckRights(channelUuids);
    }
}
