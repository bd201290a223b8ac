package com.android.business.entity.vdoanalyse;

import java.io.Serializable;

/** One people capture: attribute codes, colour names, capture time in seconds, picture paths. */
public class VAHumanInfo implements Serializable {
    public String id;
    public String channelId;
    public long captureTime;
    public int gender;
    public int age;
    public int coat;
    public String coatColorName;
    public int trousers;
    public String trousersColorName;
    public int hat;
    public int bag;
    public int emotion;
    public int glasses;
    public String humanImageUrl;
    public String faceImageUrl;
    public String pictureUrl;
}
