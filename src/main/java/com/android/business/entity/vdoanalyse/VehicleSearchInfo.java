package com.android.business.entity.vdoanalyse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search for vehicle captures: channels, a time span in seconds, part of a plate, and lists of
 * dictionary codes (an empty one matches any).
 */
public class VehicleSearchInfo implements Serializable {
    public List<String> channelIds = new ArrayList<>();
    public long startTime;
    public long endTime;
    public String plate = "";
    public List<String> carType = new ArrayList<>();
    public List<String> carBrand = new ArrayList<>();
    public List<String> carColor = new ArrayList<>();
    public List<String> plateColor = new ArrayList<>();
}
