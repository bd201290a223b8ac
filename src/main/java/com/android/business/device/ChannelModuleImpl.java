/*
 * Answers channel queries by walking the devices cached in DeviceFactory; when a device or channel
 * is missing, it loads it from the platform through DeviceManager and DeviceRemoteDataSource and
 * then reads the cache again. Lookups by device go through getChannels, and lookups by channel
 * uuid go through findCached and loadChannel. The list methods filter those results by category,
 * camera kind, rights bits or keyword. Channel data lives only in the shared device cache, so
 * results reflect whatever DeviceManager last cached. PTZ, video sharing, background image,
 * temperature and sit-position calls all throw BusinessException with ERROR_NOT_SUPPORTED.
 */
package com.android.business.device;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.entity.TemperatureInfo;
import com.android.business.entity.VideoShareAddInfo;
import com.android.business.entity.VideoShareChannelInfo;
import com.android.business.entity.VideoShareDataInfo;
import com.android.business.entity.VideoShareUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import exception.BusinessException;

/**
 * Channels are held by their devices in DeviceFactory; a channel not cached yet is loaded with its
 * device from the platform (the channel uuid is the platform's channel code). Rights bits used
 * here: 0x01 live, 0x02 playback.
 */
public class ChannelModuleImpl implements ChannelModuleInterface {

    /**
     * Code of the BusinessException for the controls this platform adapter has no call for.
     */
    public static final int ERROR_NOT_SUPPORTED = 10;

    /**
     * Stored by setStep and returned by getStep; no other method here reads it, since every PTZ
     * call throws.
     */
    private int mPtzStep = 4;

    /**
     * Holder idiom: the nested Instance class is initialised on the first call, and JVM class
     * initialisation makes sure only one instance is built, even across threads.
     */
    public static ChannelModuleImpl getInstance() {
        return Instance.instance;
    }

    private ChannelModuleImpl() {
    }

    @Override
    public ArrayList<ChannelInfo> getAllChannelList(boolean refresh) throws BusinessException {
        // Without refresh, the channels come straight from the cached devices and no platform call
        // is made.
        DeviceList devices = DeviceFactory.getInstance().getAllDeviceList();
        // An empty cache skips the platform call, so the result is an empty list. Otherwise every
        // cached device is queried again in one call.
        if (refresh && !devices.isEmpty()) {
            List<String> ids = new ArrayList<>();
            for (Device device : devices) {
                ids.add(device.getId());
            }
            // From here on, the list holds only the devices the platform returned, freshly cached
            // with their channels.
            devices = DeviceManager.getInstance().refreshDeviceList(ids);
        }
        ArrayList<ChannelInfo> channels = new ArrayList<>();
        for (Device device : devices) {
            // Device.getChannels hands back a copy, so the result is a snapshot and editing it
            // does not change the cache.
            channels.addAll(device.getChannels());
        }
        return channels;
    }

    @Override
    public ArrayList<ChannelInfo> getCameraChannelList(List<ChannelInfo> channelList) throws BusinessException {
        ArrayList<ChannelInfo> result = new ArrayList<>();
        // A null input gives an empty list, never null.
        if (channelList == null) {
            return result;
        }
        for (ChannelInfo channel : channelList) {
            if (isCamera(channel)) {
                result.add(channel);
            }
        }
        return result;
    }

    /**
     * The channel with the uuid, loaded with its device when not cached; null when the platform
     * does not know it.
     */
    @Override
    public ChannelInfo getChannel(String channelId) throws BusinessException {
        // The cache is tried first, so the platform is queried only for channels not yet loaded.
        ChannelInfo channel = findCached(channelId);
        if (channel != null) {
            return channel;
        }
        return loadChannel(channelId);
    }

    @Override
    public ChannelInfo getChannelByCategoryIndex(String deviceId, ChannelInfo.ChannelCategory channelCategory, int index) throws BusinessException {
        // Returns the first channel whose category and index both match, or null. cacheDevices
        // sorts channels by index, so the search follows the device's channel order.
        for (ChannelInfo channel : getChannels(deviceId)) {
            if (channel.getCategory() == channelCategory && channel.getIndex() == index) {
                return channel;
            }
        }
        return null;
    }

    @Override
    public ChannelInfo getChannelByIndex(String deviceId, int index) throws BusinessException {
        for (ChannelInfo channel : getChannels(deviceId)) {
            if (channel.getIndex() == index) {
                return channel;
            }
        }
        return null;
    }

    @Override
    public ChannelInfo getChannelBySN(String snCode) throws BusinessException {
        // The serial code is looked up as a channel uuid, so this behaves exactly like getChannel.
        return getChannel(snCode);
    }

    @Override
    public List<String> getChannelIdList(String deviceId) throws BusinessException {
        List<String> ids = new ArrayList<>();
        for (ChannelInfo channel : getChannels(deviceId)) {
            ids.add(channel.getUuid());
        }
        return ids;
    }

    @Override
    public ArrayList<ChannelInfo> getChannelList(String deviceId) throws BusinessException {
        // getChannels already returns a copy; wrapping it only gives the ArrayList type the
        // interface asks for.
        return new ArrayList<>(getChannels(deviceId));
    }

    @Override
    public ArrayList<ChannelInfo> getChannelListByCategory(String deviceId, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException {
        return new ArrayList<>(filterChannelListByCategory(getChannels(deviceId), categoryList));
    }

    @Override
    public ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState channelState) {
        ArrayList<ChannelInfo> result = new ArrayList<>();
        // A BusinessException from listing the cache is printed and an empty list is returned
        // instead of the exception.
        try {
            for (ChannelInfo channel : getAllChannelList(false)) {
                if (channel.getState() == channelState) {
                    result.add(channel);
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The channels of the device, loading the device when it is not cached.
     */
    @Override
    public List<ChannelInfo> getChannels(String deviceId) throws BusinessException {
        // An uncached device is loaded first, so the following getDevice reads a cache that holds
        // it whenever the platform knows the device.
        if (!DeviceFactory.getInstance().containsDev(deviceId)) {
            List<String> ids = new ArrayList<>();
            ids.add(deviceId);
            DeviceManager.getInstance().loadDeviceList(ids);
        }
        return DeviceFactory.getInstance().getDevice(deviceId).getChannels();
    }

    @Override
    public DeviceInfo getDevicByChnlUuid(String channelUuid) throws BusinessException {
        ChannelInfo channel = getChannel(channelUuid);
        if (channel == null) {
            // An unknown channel is reported as BusinessException code 5 rather than as null.
            throw new BusinessException(5);
        }
        // The channel's device uuid was set by Device.setChannels when the device was cached.
        return DeviceFactory.getInstance().getDevice(channel.getDeviceUuid()).mData;
    }

    @Override
    public void setStep(int step) throws BusinessException {
        mPtzStep = step;
    }

    public int getStep() {
        return mPtzStep;
    }

    @Override
    public ChannelInfo getSingleChannel(String channelUuid) throws BusinessException {
        return getChannel(channelUuid);
    }

    @Override
    public boolean hasChannelCategory(String deviceId, ChannelInfo.ChannelCategory channelCategory) throws BusinessException {
        for (ChannelInfo channel : getChannels(deviceId)) {
            if (channel.getCategory() == channelCategory) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasLiveRightChannel(String deviceId) throws BusinessException {
        return !getDevLiveRightChannelList(deviceId).isEmpty();
    }

    /**
     * True for a video intercom device (type strictly between the video talk markers).
     */
    @Override
    public boolean hasVideoTalkRightChannel(String deviceId) throws BusinessException {
        // Called only so that the device gets loaded into the cache; the channel list it returns
        // is not used.
        getChannels(deviceId);
        DeviceType type = DeviceFactory.getInstance().getDevice(deviceId).mData.getType();
        // A null type counts as unknown. Both bounds are strict, so a device whose type equals
        // either marker is not treated as video talk.
        int value = type == null ? DeviceType.DEV_TYPE_UNKNOWN.getValue() : type.getValue();
        return value > DeviceType.DEV_TYPE_VIDEO_TALK_BEGIN.getValue() && value < DeviceType.DEV_TYPE_VIDEO_TALK_END.getValue();
    }

    @Override
    public boolean isCameraChannel(String channelId) throws BusinessException {
        ChannelInfo channel = getChannel(channelId);
        // Gives false, not an exception, when the platform does not know the channel.
        return channel != null && isCamera(channel);
    }

    @Override
    public boolean hasVideoRightChannel(String deviceId) throws BusinessException {
        return !getDevVideoRightChannelList(deviceId).isEmpty();
    }

    @Override
    public List<ChannelInfo> searchChannelsInDevList(List<String> deviceIdList, String keyword, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException {
        List<ChannelInfo> result = new ArrayList<>();
        if (deviceIdList == null) {
            return result;
        }
        for (String deviceId : deviceIdList) {
            // Each device id is resolved on its own through getChannels. The category filter runs
            // before the keyword match, and the results keep device order, then channel order.
            for (ChannelInfo channel : filterChannelListByCategory(getChannels(deviceId), categoryList)) {
                if (matches(channel, keyword)) {
                    result.add(channel);
                }
            }
        }
        return result;
    }

    @Override
    public List<ChannelInfo> searchChannelsInList(List<String> channelIdList, String keyword, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException {
        List<ChannelInfo> result = new ArrayList<>();
        // loadChannelList fetches all uncached ids in one platform call before the category and
        // keyword filters run.
        for (ChannelInfo channel : filterChannelListByCategory(loadChannelList(channelIdList), categoryList)) {
            if (matches(channel, keyword)) {
                result.add(channel);
            }
        }
        return result;
    }

    @Override
    public ChannelInfo setBackgroudImg(String uuid, byte[] imageData) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public TemperatureInfo getPointTemperature(int point, int isRecompute, String channelID, float width, float height, float x, float y) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public boolean hasCapabilityCamera(String id, int capability) throws BusinessException {
        ChannelInfo channel = getChannel(id);
        // True when any bit of the mask is set on the channel. For example, mask 0x6 with channel
        // capability 0x4 gives true. A mask of 0 always gives false.
        return channel != null && (channel.getCapability() & capability) != 0L;
    }

    /**
     * Loads the channel's device from the platform; null when no device holds the channel.
     */
    @Override
    public ChannelInfo loadChannel(String channelSn) throws BusinessException {
        List<String> ids = new ArrayList<>();
        ids.add(channelSn);
        // This method does not check the cache. It always queries the platform by channel and
        // re-caches every device returned, replacing older entries, then searches those devices.
        DeviceList devices = DeviceManager.getInstance().cacheDevices(
                DeviceRemoteDataSource.getInstance().getDeviceListByChannelList(ids));
        for (Device device : devices) {
            for (ChannelInfo channel : device.getChannels()) {
                if (channelSn.equals(channel.getUuid())) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * The channels of the list, in its order; those not cached are loaded together.
     */
    @Override
    public ArrayList<ChannelInfo> loadChannelList(List<String> channelSnList) throws BusinessException {
        ArrayList<ChannelInfo> result = new ArrayList<>();
        if (channelSnList == null) {
            return result;
        }
        // First pass: collect the ids the cache lacks, so all of them can be fetched with a single
        // platform call.
        List<String> missing = new ArrayList<>();
        for (String id : channelSnList) {
            if (findCached(id) == null) {
                missing.add(id);
            }
        }
        if (!missing.isEmpty()) {
            DeviceManager.getInstance().cacheDevices(
                    DeviceRemoteDataSource.getInstance().getDeviceListByChannelList(missing));
        }
        // Second pass, in the caller's order. Ids the platform did not return are left out, and an
        // id listed twice yields its channel twice.
        for (String id : channelSnList) {
            ChannelInfo channel = findCached(id);
            if (channel != null) {
                result.add(channel);
            }
        }
        return result;
    }

    @Override
    public void operateSitPosition(String id, int startX, int startY, int endX, int endY, int normalWidth, int normalHeight, String description) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public void operateSitPostion(String currentIndexPresetId, String x, String y, String presetPointID, String presetPointDesc) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    /**
     * A null or empty category list keeps every channel.
     */
    @Override
    public List<ChannelInfo> filterChannelListByCategory(List<ChannelInfo> channelList, List<ChannelInfo.ChannelCategory> channelCategoryList) {
        List<ChannelInfo> result = new ArrayList<>();
        if (channelList == null) {
            return result;
        }
        for (ChannelInfo channel : channelList) {
            // A channel passes when the category list is null or empty, or when the list contains
            // the channel's category.
            if (channelCategoryList == null || channelCategoryList.isEmpty() || channelCategoryList.contains(channel.getCategory())) {
                result.add(channel);
            }
        }
        return result;
    }

    @Override
    public List<ChannelInfo> loadChannelListByCategory(List<String> channelSnList, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException {
        return filterChannelListByCategory(loadChannelList(channelSnList), categoryList);
    }

    @Override
    public List<VideoShareAddInfo> accessVideoShareAdd(List<VideoShareUserInfo> videoShareInfoList, List<VideoShareChannelInfo> videoShareChannelInfoList, int status, String shareUserCode, String remark) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public void accessVideoShareCancel(int id) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public List<VideoShareDataInfo> accessVideoShareList(int currentPage, int pageSize, String shareCode, int status, int queryType, String sort, String order) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public int operatePtzPrePoint(PtzPrePointInfo.PtzPrePointOperation ptzPrePointOperation, String channelUuid, int id, String name) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public int operatePTZ(ChannelInfo.PtzOperation ptzOperation, String channelUuId, int nSpeed, boolean isStart) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public boolean controlPtz(String uuid, ChannelInfo.PtzOperation ptzOperation, int speed, int duration) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public List<PtzPrePointInfo> queryPtzPrePoints(String channelUuid) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public ChannelInfo queryChannelInfoBySnAndIndex(String snCode, int nIndex) throws BusinessException {
        // The device is taken from the cache or loaded by its serial code. A device the platform
        // does not know gives null rather than an exception.
        DeviceInfo device = DeviceManager.getInstance().getDeviceBySnCode(snCode);
        if (device == null) {
            return null;
        }
        // The serial code doubles as the device uuid, so the device's own uuid is used to look up
        // its channels.
        return getChannelByIndex(device.getUuid(), nIndex);
    }

    @Override
    public ArrayList<ChannelInfo> getVideoRightChannelList(List<ChannelInfo> cameraChannels) throws BusinessException {
        // Mask 3 keeps a channel holding either the live or the playback bit. For example, rights
        // 0x2 & 3 = 2 keeps it, while rights 0x4 & 3 = 0 drops it.
        return withRight(cameraChannels, 3L);
    }

    @Override
    public ArrayList<ChannelInfo> getDevVideoRightChannelList(String deviceId) throws BusinessException {
        // Non-camera channels are removed before the rights check, so door or alarm channels never
        // count here, whatever their rights.
        return withRight(getCameraChannelList(getChannels(deviceId)), 3L);
    }

    @Override
    public ArrayList<ChannelInfo> getDevLiveRightChannelList(String deviceId) throws BusinessException {
        return withRight(getCameraChannelList(getChannels(deviceId)), 1L);
    }

    @Override
    public ArrayList<ChannelInfo> getDevPlayBackRightChannelList(String deviceId) throws BusinessException {
        return withRight(getCameraChannelList(getChannels(deviceId)), 2L);
    }

    @Override
    public boolean hasPlaybackRightChannel(String deviceId) throws BusinessException {
        return !getDevPlayBackRightChannelList(deviceId).isEmpty();
    }

    @Override
    public boolean hasDoorRightChannel(String deviceId) throws BusinessException {
        // Only the presence of a door channel is checked; its rights bits are not looked at.
        return hasChannelCategory(deviceId, ChannelInfo.ChannelCategory.doorChannel);
    }

    @Override
    public ArrayList<ChannelInfo> getChannelList(String deviceId, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException {
        // Same result as getChannelListByCategory; a null or empty list keeps every channel.
        return getChannelListByCategory(deviceId, categoryList);
    }

    /**
     * Scans every cached device and channel in a linear search, comparing uuids exactly. A null
     * id, or a failure listing the cache (which is printed), gives null, so callers treat the
     * channel as not cached and may load it.
     */
    private ChannelInfo findCached(String channelId) {
        if (channelId == null) {
            return null;
        }
        try {
            for (Device device : DeviceFactory.getInstance().getAllDeviceList()) {
                for (ChannelInfo channel : device.getChannels()) {
                    if (channelId.equals(channel.getUuid())) {
                        return channel;
                    }
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Video and mix inputs carry a camera.
     */
    private static boolean isCamera(ChannelInfo channel) {
        return channel.getCategory() == ChannelInfo.ChannelCategory.videoInputChannel
                || channel.getCategory() == ChannelInfo.ChannelCategory.mixInputChannel;
    }

    /**
     * A null list gives an empty list. A channel is kept when it shares any bit with the mask, not
     * only when it has all of them.
     */
    private static ArrayList<ChannelInfo> withRight(List<ChannelInfo> channels, long right) {
        ArrayList<ChannelInfo> result = new ArrayList<>();
        if (channels == null) {
            return result;
        }
        for (ChannelInfo channel : channels) {
            if ((channel.getRights() & right) != 0L) {
                result.add(channel);
            }
        }
        return result;
    }

    private static boolean matches(ChannelInfo channel, String keyword) {
        // A null or empty keyword matches every channel, so searches without a keyword filter by
        // category only.
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        // Case is ignored on both sides, and Locale.ROOT keeps lowercasing independent of the
        // device language. For example, keyword "Gate" matches a channel named "North gate 2" or a
        // uuid that contains "gate".
        String key = keyword.toLowerCase(Locale.ROOT);
        return (channel.getName() != null && channel.getName().toLowerCase(Locale.ROOT).contains(key))
                || (channel.getUuid() != null && channel.getUuid().toLowerCase(Locale.ROOT).contains(key));
    }

    /**
     * Loaded only when getInstance first touches it, which creates the single instance lazily.
     */
    private static class Instance {
        static ChannelModuleImpl instance = new ChannelModuleImpl();
    }
}
