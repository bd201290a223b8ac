package com.android.business.entity.vdoanalyse;

import java.io.Serializable;

/** One vehicle capture: plate, attribute names, capture time in seconds, picture paths. */
public class VAVehicleInfo implements Serializable {
    public String id;
    public String channelId;
    public long captureTime;
    public String plate;
    public String plateColorName;
    public String carColorName;
    public String carBrandName;
    public String carTypeName;
    public String plateImageUrl;
    public String pictureUrl;
}
