package com.android.business.entity.emap;

/**
 * Map settings of the platform: the map engine (gisMode: google, baidu, tianditu) and whether the
 * map tiles come online ("1") or offline ("0").
 */
public class EMapConfigInfo {
    private String gisMode;
    private String isOnline;

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public void setGisMode(String gisMode) {
        this.gisMode = gisMode;
    }

    public String getGisEngine() {
        return gisMode;
    }
}
