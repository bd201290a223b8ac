package com.android.business.device;

import android.text.TextUtils;

import com.android.business.adapter.DeviceWithChannelList;
import com.android.business.adapter.DeviceWithChannelListBean;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import exception.BusinessException;

/**
 * Loads devices with their channels from the platform (DeviceRemoteDataSource) into DeviceFactory
 * and answers from there. Devices are keyed by uuid; the platform's device code is both the uuid
 * and the serial code.
 */
public class DeviceManager {

    private DeviceDataSource mDataSource = DeviceRemoteDataSource.getInstance();
    private volatile boolean mDevsLoadFinished = false;

    public static DeviceManager getInstance() {
        return Instance.instance;
    }

    private DeviceManager() {
    }

    /**
     * Starts from an empty device cache.
     */
    public void init() {
        DeviceFactory.getInstance().clear();
        mDevsLoadFinished = false;
    }

    public void uninit() {
        clearDevices();
    }

    public void clearDevices() {
        DeviceFactory.getInstance().clear();
        mDevsLoadFinished = false;
    }

    public boolean destoryDevice(String deviceId) {
        if (!DeviceFactory.getInstance().containsDev(deviceId)) {
            return false;
        }
        DeviceFactory.getInstance().remove(deviceId);
        return true;
    }

    public boolean isDevsLoadFinished() {
        return mDevsLoadFinished;
    }

    public void setDevicesLoadFinished(boolean finished) {
        mDevsLoadFinished = finished;
    }

    /**
     * Every cached device followed by its channels.
     */
    public List<DataInfo> getAllDataList() throws BusinessException {
        List<DataInfo> list = new ArrayList<>();
        for (Device device : DeviceFactory.getInstance().getAllDeviceList()) {
            list.add(device.mData);
            list.addAll(device.getChannels());
        }
        return list;
    }

    /**
     * The cached device with the serial code, loaded from the platform when not cached yet.
     */
    public DeviceInfo getDeviceBySnCode(String snCode) throws BusinessException {
        Device device = DeviceFactory.getInstance().getDeviceBySnCode(snCode);
        if (device != null) {
            return device.mData;
        }
        return loadDevice(snCode);
    }

    public boolean isOnline(String deviceCode) throws BusinessException {
        DeviceInfo info = getDeviceBySnCode(deviceCode);
        return info != null && info.getState() == DeviceInfo.DeviceState.Online;
    }

    /**
     * Queries one device by its code; null when the platform does not know it.
     */
    public DeviceInfo loadDevice(String deviceCode) throws BusinessException {
        List<String> codes = new ArrayList<>();
        codes.add(deviceCode);
        DeviceList list = cacheDevices(mDataSource.getDeviceList(codes));
        return list.isEmpty() ? null : list.get(0).mData;
    }

    /**
     * The devices of a group: those cached are taken from the cache, the rest are asked of the
     * platform under the group.
     */
    public DeviceList loadDeviceList(String groupId, List<String> snCodeList) throws BusinessException {
        DeviceList result = new DeviceList();
        List<String> missing = new ArrayList<>();
        collect(snCodeList, result, missing);
        if (!missing.isEmpty()) {
            result.addAll(cacheDevices(mDataSource.getDeviceList(groupId, missing)));
        }
        DeviceFactory.getInstance().putGroupDeviceList(groupId, result);
        return result;
    }

    public DeviceList loadDeviceList(List<String> devUuidList) throws BusinessException {
        DeviceList result = new DeviceList();
        List<String> missing = new ArrayList<>();
        collect(devUuidList, result, missing);
        if (!missing.isEmpty()) {
            result.addAll(cacheDevices(mDataSource.getDeviceList(missing)));
        }
        return result;
    }

    /**
     * Devices with at least one door channel.
     */
    public DeviceList loadDoorDeviceList(List<String> snCodeList) throws BusinessException {
        DeviceList result = new DeviceList();
        for (Device device : loadDeviceList(snCodeList)) {
            for (ChannelInfo channel : device.getChannels()) {
                if (channel.getCategory() == ChannelInfo.ChannelCategory.doorChannel) {
                    result.add(device);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Encoders: types strictly between DEV_TYPE_ENC_BEGIN and DEV_TYPE_ENC_END.
     */
    public DeviceList loadEncDeviceList(List<String> snCodeList) throws BusinessException {
        return loadByTypeRange(snCodeList, DeviceType.DEV_TYPE_ENC_BEGIN, DeviceType.DEV_TYPE_ENC_END);
    }

    /**
     * Video intercom devices: types strictly between the video talk markers.
     */
    public DeviceList loadVideoTalkDeviceList(List<String> snCodeList) throws BusinessException {
        return loadByTypeRange(snCodeList, DeviceType.DEV_TYPE_VIDEO_TALK_BEGIN, DeviceType.DEV_TYPE_VIDEO_TALK_END);
    }

    /**
     * Devices with a video channel the user may watch live (right 0x01).
     */
    public DeviceList loadRealDeviceList(List<String> snCodeList) throws BusinessException {
        return loadByVideoRight(snCodeList, 1L);
    }

    /**
     * Devices with a video channel the user may play back (right 0x02).
     */
    public DeviceList loadPlayBackDeviceList(List<String> snCodeList) throws BusinessException {
        return loadByVideoRight(snCodeList, 2L);
    }

    /**
     * Asks the platform for the device again; true when it is online now.
     */
    public boolean refreshDevice(String devUuid) throws BusinessException {
        List<String> ids = new ArrayList<>();
        ids.add(devUuid);
        DeviceList list = refreshDeviceList(ids);
        return !list.isEmpty() && list.get(0).mData.getState() == DeviceInfo.DeviceState.Online;
    }

    public DeviceList refreshDeviceList(List<String> devUuidList) throws BusinessException {
        return cacheDevices(mDataSource.getDeviceList(devUuidList));
    }

    /**
     * Devices of the list whose name or code holds the key, case ignored.
     */
    public List<DeviceInfo> searchDevInList(List<String> nameOrCode, String searchKey) throws BusinessException {
        List<DeviceInfo> result = new ArrayList<>();
        String key = searchKey == null ? "" : searchKey.toLowerCase(Locale.ROOT);
        for (Device device : loadDeviceList(nameOrCode)) {
            DeviceInfo info = device.mData;
            if (contains(info.getName(), key) || contains(info.getSnCode(), key)) {
                result.add(info);
            }
        }
        return result;
    }

    /**
     * Puts the queried devices with their channels into DeviceFactory, replacing older entries.
     */
    DeviceList cacheDevices(DeviceWithChannelList devWithChannels) {
        DeviceList list = new DeviceList();
        if (devWithChannels == null) {
            return list;
        }
        for (DeviceWithChannelListBean bean : devWithChannels.getDevWithChannelList()) {
            Device device = DeviceFactory.getInstance().createDevice(bean.getDeviceInfo());
            device.setChannels(bean.getChannelList());
            list.add(device);
        }
        list.sortChannelList();
        return list;
    }

    private void collect(List<String> ids, DeviceList cached, List<String> missing) {
        if (ids == null) {
            return;
        }
        for (String id : ids) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }
            if (DeviceFactory.getInstance().containsDev(id)) {
                try {
                    cached.add(DeviceFactory.getInstance().getDevice(id));
                } catch (BusinessException e) {
                    missing.add(id);
                }
            } else {
                missing.add(id);
            }
        }
    }

    private DeviceList loadByTypeRange(List<String> ids, DeviceType begin, DeviceType end) throws BusinessException {
        DeviceList result = new DeviceList();
        for (Device device : loadDeviceList(ids)) {
            int value = device.mData.getType() == null ? DeviceType.DEV_TYPE_UNKNOWN.getValue() : device.mData.getType().getValue();
            if (value > begin.getValue() && value < end.getValue()) {
                result.add(device);
            }
        }
        return result;
    }

    private DeviceList loadByVideoRight(List<String> ids, long right) throws BusinessException {
        DeviceList result = new DeviceList();
        for (Device device : loadDeviceList(ids)) {
            for (ChannelInfo channel : device.getChannels()) {
                ChannelInfo.ChannelCategory category = channel.getCategory();
                if ((category == ChannelInfo.ChannelCategory.videoInputChannel
                        || category == ChannelInfo.ChannelCategory.mixInputChannel)
                        && (channel.getRights() & right) != 0L) {
                    result.add(device);
                    break;
                }
            }
        }
        return result;
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(key);
    }

    private static class Instance {
        static DeviceManager instance = new DeviceManager();
    }
}
