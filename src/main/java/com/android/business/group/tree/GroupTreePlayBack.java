/*
 * Singleton group tree for video and mixed input channels, registered under tree key "2", matching
 * the factory's case 2. Whether device or channel leaves are shown follows the common
 * show-device-node setting. Device search, channel search and channel loading take results from
 * GroupTreeBase helpers. They then pass each item, with its live iterator and its device, to the
 * inherited filterVideoTalkAndDoorDevices or filterVideoTalkDevices. filterDeviceInfos keeps only
 * devices for which channelInterface.hasPlaybackRightChannel is true.
 */
package com.android.business.group.tree;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.ChannelInfo.ChannelCategory;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import exception.BusinessException;

public class GroupTreePlayBack extends GroupTreeBase implements ITree {

    private static class Instance {
        public static GroupTreePlayBack instance = new GroupTreePlayBack();
    }

    public static GroupTreePlayBack getInstance() {
        return Instance.instance;
    }

    private boolean isShowDevice() {
        return CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
    }

    private GroupTreePlayBack() {
        List<ChannelCategory> channelCategorys = new ArrayList<ChannelCategory>();
        channelCategorys.add(ChannelCategory.videoInputChannel);
        channelCategorys.add(ChannelCategory.mixInputChannel);
        super.setFilter(channelCategorys, 2L);
        super.mTreeKey = "2";
    }

    @Override
    public List<ChannelInfo> getCstmTreeChannelsOfDevice(String devId) throws BusinessException {
        return null;
    }

    @Override
    public boolean isTreeDevNodeHasChild(String devId) throws BusinessException {
        return true;
    }

    /**
     * Removes in place each device without a playback-right channel. A BusinessException during
     * the check also removes the device, so a failed check filters it out. Null input returns
     * null.
     */
    protected List<DeviceInfo> filterDeviceInfos(List<DeviceInfo> deviceInfoList) {
        if (null == deviceInfoList) {
            return null;
        }
        Iterator<DeviceInfo> it = deviceInfoList.iterator();
        while (it.hasNext()) {
            DeviceInfo deviceInfo = it.next();
            try {
                if (!channelInterface.hasPlaybackRightChannel(deviceInfo.getUuid())) {
                    it.remove();
                }
            } catch (BusinessException e) {
                // 获取不到权限也过滤掉
                it.remove();
            }
        }
        return deviceInfoList;
    }

    @Override
    public List<DataInfo> getGroupChildDataList(String groupUUID, DataInfo lastData, int count) throws BusinessException {
        return super.getGroupChildDatas(groupUUID, lastData, count);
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
        // Null or empty input returns true with devList untouched.
        if (null == groupDeviceUuids || groupDeviceUuids.size() == 0) {
            return true;
        }
        // Devices come from loadRealDeviceList, and video-talk and door devices are dropped
        // through the shared iterator. The keyword search then runs over the serial codes of the
        // remaining devices; hits are appended and false is returned.
        List<DeviceInfo> devices = devInterface.loadRealDeviceList(groupDeviceUuids);
        Iterator<DeviceInfo> it = devices.iterator();
        while (it.hasNext()) {
            DeviceInfo deviceInfo = it.next();
            filterVideoTalkAndDoorDevices(it, deviceInfo);
        }
        List<String> devSnCodes = new ArrayList<>();
        for (DeviceInfo device : devices) {
            devSnCodes.add(device.getSnCode());
        }
        List<DeviceInfo> devInfos = devInterface.searchDevicesInList(
                devSnCodes, keyWord);
        devList.addAll(devInfos);
        return false;
    }

    @Override
    public List<DeviceInfo> loadDevices(List<String> deviceUuids) throws BusinessException {
        // Null input gives null; otherwise the playback device loader decides the result.
        if (null == deviceUuids) {
            return null;
        }
        return devInterface.loadPlayBackDeviceList(deviceUuids);
    }

    @Override
    public boolean searchChannel(List<ChannelInfo> channelList, List<String> groupChannelUuids,
            String keyWord) throws BusinessException {
        // The base search fills channelList first, and the loop then drops channels whose device
        // the video-talk filter removes. Channels whose device lookup returns null are kept. The
        // loop covers all of channelList, including items the caller put there before the call.
        boolean result = super.searchChannel(channelList, groupChannelUuids, keyWord);
        Iterator<ChannelInfo> it = channelList.iterator();
        while (it.hasNext()) {
            ChannelInfo channelInfo = it.next();
            DeviceInfo deviceInfo = DeviceModuleImpl.getInstance().getDevice(channelInfo.getDeviceUuid());
            if (null != deviceInfo) {
                filterVideoTalkDevices(it, deviceInfo);
            }
        }
        return result;
    }

    @Override
    public List<ChannelInfo> loadChannels(List<String> channelUuids) throws BusinessException {
        // Rights-checked channels from the base loader are pruned the same way as in
        // searchChannel, again keeping channels whose device lookup returns null.
        List<ChannelInfo> channelInfos = super.loadChannelsCheckRights(channelUuids);
        Iterator<ChannelInfo> it = channelInfos.iterator();
        while (it.hasNext()) {
            ChannelInfo channelInfo = it.next();
            DeviceInfo deviceInfo = DeviceModuleImpl.getInstance().getDevice(channelInfo.getDeviceUuid());
            if (null != deviceInfo) {
                filterVideoTalkDevices(it, deviceInfo);
            }
        }
        return channelInfos;
    }
}
