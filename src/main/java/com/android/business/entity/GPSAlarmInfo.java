/*
 * Holds a vehicle device's last GPS fix and status through plain accessors. Every field is a
 * String, double, enum or boolean, so the whole object can be serialized into a bundle.
 */
package com.android.business.entity;

import java.io.Serializable;

/**
 * Last GPS position of a vehicle device: where it is, its heading and speed, and whether it is
 * online. Sent in a bundle, so it is Serializable.
 */
public class GPSAlarmInfo implements Serializable {
    private String deviceId;
    private String deviceName;
    /**
     * Null until set, not DEV_TYPE_UNKNOWN.
     */
    private DeviceType deviceType;
    private String channelId;
    private String channelName;
    /**
     * latidude is spelled as it stands, and its accessors carry the same spelling.
     */
    private double latidude;
    private double longitude;
    /**
     * Heading and speed are strings, so a reader must parse them before doing arithmetic.
     */
    private String angle;
    private String speed;
    /**
     * Starts false, so a device reads as offline until this is set.
     */
    private boolean online;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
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

    public double getLatidude() {
        return latidude;
    }

    public void setLatidude(double latidude) {
        this.latidude = latidude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAngle() {
        return angle;
    }

    public void setAngle(String angle) {
        this.angle = angle;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
