/*
 * A device entity built on DataInfo, with codes, name, type, state, group and rights set through
 * plain accessors. All of its own fields are strings, enums or longs, so the shallow clone
 * inherited from DataInfo leaves no mutable field shared.
 */
package com.android.business.entity;

/**
 * A device (recorder, camera, door controller, ...) under the user's organisation: serial code
 * (snCode), name, type, online state, its group and the rights the user has on it.
 */
public class DeviceInfo extends DataInfo {
    private String snCode;
    private String name;
    /**
     * Null until set. DeviceType.valueOf maps an unlisted platform number to DEV_TYPE_UNKNOWN, but
     * that default applies only when this field is filled that way.
     */
    private DeviceType type;
    private DeviceState state;
    /**
     * The group's uuid, matching a GroupInfo uuid in the local tree.
     */
    private String groupUuid;
    /**
     * Bit mask of the user's rights on the device, tested the same way as ChannelInfo rights.
     */
    private long rights;
    private String manufacturer;
    /**
     * Stored as given. Nothing here checks its format.
     */
    private String callNumber;

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public DeviceState getState() {
        return state;
    }

    public void setState(DeviceState state) {
        this.state = state;
    }

    public String getGroupUuid() {
        return groupUuid;
    }

    public void setGroupUuid(String groupUuid) {
        this.groupUuid = groupUuid;
    }

    public long getRights() {
        return rights;
    }

    public void setRights(long rights) {
        this.rights = rights;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    /**
     * Has only two states and no unknown value. An unset field reads as null, not Offline.
     */
    public enum DeviceState {
        Offline,
        Online
    }
}
