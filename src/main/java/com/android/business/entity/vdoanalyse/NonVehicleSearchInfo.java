package com.android.business.entity.vdoanalyse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search for non-vehicle captures (bicycles, motorcycles, ...): channels, a time span in
 * seconds, the rider number code and lists of dictionary codes (empty matches any).
 */
public class NonVehicleSearchInfo implements Serializable {
    public List<String> channelIds = new ArrayList<>();
    public long startTime;
    public long endTime;
    public String riderNum = "";
    public List<String> carType = new ArrayList<>();
    public List<String> carColor = new ArrayList<>();
}
