/*
 * A serializable record of one door access event, filled and read only through getters and
 * setters. Setters store whatever they receive without checks, so any field can be null.
 */
package com.android.business.entity;

import java.io.Serializable;

/**
 * One access record of a door; time is in seconds.
 */
public class AccessControlLogInfo implements Serializable {
    private String id;
    /**
     * The time is kept as the string received, not a number, so a reader must parse it before
     * comparing or sorting records.
     */
    private String time;
    /**
     * The id of the person involved in the access. Nothing here checks it against a person list.
     */
    private String personId;
    /**
     * Code and display name of the device, kept side by side. Nothing here keeps the two in step
     * if only one is set.
     */
    private String deviceCode;
    private String deviceName;
    /**
     * The channel on that device, again as an id and a name pair.
     */
    private String channelId;
    private String channelName;
    /**
     * Kept as raw strings and not mapped to any enum, so an unknown type passes through unchanged.
     */
    private String eventType;
    private String subeventType;
    /**
     * Stored as given. Nothing here checks or fetches the address.
     */
    private String captureImageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getSubeventType() {
        return subeventType;
    }

    public void setSubeventType(String subeventType) {
        this.subeventType = subeventType;
    }

    public String getCaptureImageUrl() {
        return captureImageUrl;
    }

    public void setCaptureImageUrl(String captureImageUrl) {
        this.captureImageUrl = captureImageUrl;
    }
}
