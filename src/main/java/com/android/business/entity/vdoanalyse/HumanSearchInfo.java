package com.android.business.entity.vdoanalyse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search for people captures: channels, a time span in seconds, and the attribute codes of the
 * video-analysis dictionary (an empty code or list matches any).
 */
public class HumanSearchInfo implements Serializable {
    public List<String> channelIds = new ArrayList<>();
    public long startTime;
    public long endTime;
    public String gender = "";
    public String coat = "";
    public List<String> coatColor = new ArrayList<>();
    public String trousers = "";
    public List<String> trousersColor = new ArrayList<>();
    public String hat = "";
    public String bag = "";
}
