package com.android.business.entity.emap;

/**
 * Several channel points shown as one: count is how many, the box they span and its text form
 * "minX,minY,maxX,maxY" (geomBBOX), and whether every channel in it is offline.
 */
public class EMapClusterPoint extends EMapPoint {
    private double minGPSX;
    private double minGPSY;
    private double maxGPSX;
    private double maxGPSY;
    private String geomBBOX;
    private boolean allChannelsOffline;

    public double getMinGPSX() {
        return minGPSX;
    }

    public void setMinGPSX(double minGPSX) {
        this.minGPSX = minGPSX;
    }

    public double getMinGPSY() {
        return minGPSY;
    }

    public void setMinGPSY(double minGPSY) {
        this.minGPSY = minGPSY;
    }

    public double getMaxGPSX() {
        return maxGPSX;
    }

    public void setMaxGPSX(double maxGPSX) {
        this.maxGPSX = maxGPSX;
    }

    public double getMaxGPSY() {
        return maxGPSY;
    }

    public void setMaxGPSY(double maxGPSY) {
        this.maxGPSY = maxGPSY;
    }

    public String getGeomBBOX() {
        return geomBBOX;
    }

    public void setGeomBBOX(String geomBBOX) {
        this.geomBBOX = geomBBOX;
    }

    public boolean isAllChannelsOffline() {
        return allChannelsOffline;
    }

    public void setAllChannelsOffline(boolean allChannelsOffline) {
        this.allChannelsOffline = allChannelsOffline;
    }
}
