/*
 * Singleton group tree restricted to the door channel category, registered under tree key "5", the
 * case GroupTreeFactory maps to it. Whether leaves are devices or channels follows the common
 * show-device-node setting, read on each call. Device loading and device search both go through
 * DeviceModuleImpl.loadDoorDeviceList, so only the devices that call returns take part. Channels
 * are loaded with the base rights check.
 */
package com.android.business.group.tree;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

public class GroupTreeDoor extends GroupTreeBase implements ITree {

    private static class Instance {
        public static GroupTreeDoor instance = new GroupTreeDoor();
    }

    public static GroupTreeDoor getInstance() {
        return Instance.instance;
    }

    private boolean isShowDevice() {
        return CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
    }

    private GroupTreeDoor() {
        List<ChannelCategory> channelCategorys = new ArrayList<ChannelCategory>();
        channelCategorys.add(ChannelCategory.doorChannel);
        super.setFilter(channelCategorys, -1L);
        super.mTreeKey = "5";
    }

    @Override
    public List<DataInfo> getGroupChildDataList(String groupUUID, DataInfo lastData, int count) throws BusinessException {
        return super.getGroupChildDatas(groupUUID, lastData, count);
    }

    @Override
    public List<ChannelInfo> getCstmTreeChannelsOfDevice(String devId) throws BusinessException {
        // This tree supplies no custom per-device channel list.
        return null;
    }

    @Override
    public boolean isTreeDevNodeHasChild(String devId) throws BusinessException {
        // Device nodes report that they can be expanded regardless of devId.
        return true;
    }

    @Override
    public boolean isChlNodesNeed() {
        return !isShowDevice();
    }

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
        // Devices are loaded when device nodes are shown, otherwise channels.
        if (isDevNodesNeed()) {
            return super.loadGroupPageDeviceDepth(uuid, lastData, count);
        }
        return super.loadGroupPageChannelDepth(uuid, lastData, count);
    }

    @Override
    public boolean searchDevice(List<DataInfo> devList, List<String> groupDeviceUuids,
            String keyWord) throws BusinessException {
        // Returns true and leaves devList untouched for a null or empty uuid list.
        if (null == groupDeviceUuids || groupDeviceUuids.size() == 0) {
            return true;
        }
        List<DeviceInfo> devices = DeviceModuleImpl.getInstance().loadDoorDeviceList(
                groupDeviceUuids);
        // The keyword search is keyed by the serial codes of the door devices found, not by the
        // uuids passed in; hits are appended and false is returned whether or not any matched.
        List<String> doorDeviceUuids = new ArrayList<>();
        for (DeviceInfo device : devices) {
            doorDeviceUuids.add(device.getSnCode());
        }
        List<DeviceInfo> devInfos = devInterface.searchDevicesInList(
                doorDeviceUuids, keyWord);
        devList.addAll(devInfos);
        return false;
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceUuids) throws BusinessException {
        // Any handling of null or empty input is left to loadDoorDeviceList.
        return DeviceModuleImpl.getInstance().loadDoorDeviceList(deviceUuids);
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelUuids) throws BusinessException {
        // Uses the rights-checking channel loader of GroupTreeBase.
        return super.loadChannelsCheckRights(channelUuids);
    }
}
