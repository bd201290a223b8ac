package com.android.business.entity.vdoanalyse;

import java.io.Serializable;

/** One non-vehicle capture: type and colour names, riders, capture time in seconds, pictures. */
public class VANonVehicleInfo implements Serializable {
    public String id;
    public String channelId;
    public long captureTime;
    public String carTypeName;
    public String carColorName;
    public int riderNum;
    public String carImageUrl;
    public String pictureUrl;
}
