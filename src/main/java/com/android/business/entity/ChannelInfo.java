/*
 * A channel entity built on DataInfo, so it carries a uuid and extand attributes next to its own
 * fields. Because DataInfo.clone copies only the extand attributes map, a cloned ChannelInfo
 * shares its CameraInputInfo object with the original.
 */
package com.android.business.entity;

/**
 * A channel of a device: its code (chnSncode), name, the device it belongs to (deviceUuid), its
 * index on the device, category and type, online state, the rights bit mask the user holds on it
 * (see PrivilegeManager) and, for a video input, the camera details.
 */
public class ChannelInfo extends DataInfo {
    /**
     * The channel's own code. It is separate from the uuid inherited from DataInfo, and nothing
     * here keeps the two equal.
     */
    private String chnSncode;
    private String name;
    private String deviceUuid;
    /**
     * Position of the channel on its device. It reads as 0 when never set, which cannot be told
     * apart from a real index 0.
     */
    private int index;
    /**
     * Category, type and state are null until set. Code that switches on them must handle null.
     */
    private ChannelCategory category;
    private ChannelType type;
    private ChannelState state;
    /**
     * The rights bit mask is a long, so up to 64 flags fit. Test a flag with (rights & flag) != 0.
     */
    private long rights;
    private long capability;
    private String groupUuId;
    /**
     * Null until set. A new CameraInputInfo starts with cameraType UNKNOW, not null.
     */
    private CameraInputInfo cameraInputInfo;

    public String getChnSncode() {
        return chnSncode;
    }

    public void setChnSncode(String chnSncode) {
        this.chnSncode = chnSncode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public ChannelCategory getCategory() {
        return category;
    }

    public void setCategory(ChannelCategory category) {
        this.category = category;
    }

    public ChannelType getType() {
        return type;
    }

    public void setType(ChannelType type) {
        this.type = type;
    }

    public ChannelState getState() {
        return state;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    public long getRights() {
        return rights;
    }

    public void setRights(long rights) {
        this.rights = rights;
    }

    public long getCapability() {
        return capability;
    }

    public void setCapability(long capability) {
        this.capability = capability;
    }

    public String getGroupUuId() {
        return groupUuId;
    }

    public void setGroupUuId(String groupUuId) {
        this.groupUuId = groupUuId;
    }

    public CameraInputInfo getCameraInputInfo() {
        return cameraInputInfo;
    }

    public void setCameraInputInfo(CameraInputInfo cameraInputInfo) {
        this.cameraInputInfo = cameraInputInfo;
    }

    /**
     * Broad kind of input the channel carries, while ChannelType gives the finer device function.
     */
    public enum ChannelCategory {
        videoInputChannel,
        alarmInputChannel,
        mixInputChannel,
        picInputChannel,
        doorChannel
    }

    public enum ChannelType {
        Camera,
        PtzCamera,
        MixVideoPic,
        AlarmIn,
        AlarmOut,
        Door
    }

    public enum ChannelState {
        Offline,
        Online
    }

    /**
     * UNKNOW, spelled as it stands, is the starting value in CameraInputInfo.
     */
    public enum CameraType {
        UNKNOW,
        CameraNormal,
        CameraPtz,
        HalfSD
    }

    /**
     * The PTZ moves the UI can request. stop ends a move that is running.
     */
    public enum PtzOperation {
        up,
        down,
        left,
        right,
        zoomIn,
        zoomOut,
        stop
    }

    /**
     * Camera details of a video input channel.
     */
    public static class CameraInputInfo implements java.io.Serializable {
        /**
         * Starts as UNKNOW so that getCameraType never returns null unless null is set. The class
         * is Serializable because it is a field of a serializable ChannelInfo.
         */
        private CameraType cameraType = CameraType.UNKNOW;

        public CameraType getCameraType() {
            return cameraType;
        }

        public void setCameraType(CameraType cameraType) {
            this.cameraType = cameraType;
        }
    }
}
