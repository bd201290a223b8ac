/*
 * Describes a fence area with plain fields. Its outline is an ordered list of nested AreaPoint
 * corners, with latitude and longitude in separate fields.
 */
package com.android.business.entity.emap;

import java.util.List;

/**
 * A fence area of the map: code, name, type, the speed limit in it and its outline.
 */
public class FenceArea {
    private String areaCode;
    private String areaName;
    private String areaType;
    private double maxSpeed;
    /**
     * This is null until set. The getter returns this same list, not a copy, so a caller that
     * edits it changes this area's outline.
     */
    private List<AreaPoint> areaPoints;

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaType() {
        return areaType;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public List<AreaPoint> getAreaPoints() {
        return areaPoints;
    }

    public void setAreaPoints(List<AreaPoint> areaPoints) {
        this.areaPoints = areaPoints;
    }

    /**
     * One corner of the outline.
     */
    public static class AreaPoint {
        /**
         * Latitude and longitude are named here, unlike EMapPoint, where GPSX is the longitude.
         * Converting a point with GPSX 120.5 and GPSY 30.2 gives longitude 120.5 and latitude
         * 30.2.
         */
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }
    }
}
