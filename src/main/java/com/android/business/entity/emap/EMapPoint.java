/*
 * The base for map points: plain fields describe one located channel, its device and its online
 * state. EMapChannelPoint adds marker data and EMapClusterPoint adds cluster bounds. Extending
 * DataInfo lets a map point go wherever a DataInfo is taken.
 */
package com.android.business.entity.emap;

import com.android.business.entity.DataInfo;

/**
 * A point on a map: GPSX is the longitude and GPSY the latitude, with the channel and device it
 * stands for and their online state.
 */
public class EMapPoint extends DataInfo {
    private String name;
    private String channelId;
    private String deviceCode;
    /**
     * Longitude comes first here, the reverse of the usual latitude-longitude pair: a point at
     * longitude 120.5 and latitude 30.2 has GPSX 120.5 and GPSY 30.2.
     */
    private double GPSX;
    private double GPSY;
    /**
     * This is false until set, so a point read without an online value shows as offline.
     */
    private boolean online;
    private String assetCode;
    private String assetCompany;
    private String cameraType;
    private String orgCode;
    private String mapId;
    /**
     * EMapClusterPoint uses count for how many channel points it stands for. On other points it
     * stays 0 unless it is set.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public double getGPSX() {
        return GPSX;
    }

    public void setGPSX(double GPSX) {
        this.GPSX = GPSX;
    }

    public double getGPSY() {
        return GPSY;
    }

    public void setGPSY(double GPSY) {
        this.GPSY = GPSY;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getAssetCode() {
        return assetCode;
    }

    public void setAssetCode(String assetCode) {
        this.assetCode = assetCode;
    }

    public String getAssetCompany() {
        return assetCompany;
    }

    public void setAssetCompany(String assetCompany) {
        this.assetCompany = assetCompany;
    }

    public String getCameraType() {
        return cameraType;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
