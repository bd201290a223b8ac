package com.android.business.entity.emap;

/**
 * What a map view asks the platform for: the visible box (min/max map x and y), the window size in
 * pixels, the zoom level, whether near points are clustered, and at most how many points.
 */
public class EMapQueryEntity {
    public double minMapX;
    public double minMapY;
    public double maxMapX;
    public double maxMapY;
    public int windowWidth;
    public int windowHeight;
    public int zoom;
    public boolean isCluster = true;
    public int counts;
    public String orgType;
    public String type;
    public String userId;
}
