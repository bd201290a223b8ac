package com.android.business.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * What the enabled schemes link to one alarm: the ids of those schemes and their linked videos.
 */
public class AlarmSchemeLinkInfo implements java.io.Serializable {
    public List<Integer> schemeIds = new ArrayList<>();
    public List<AlarmSchemeLinkVideo> linkVideos = new ArrayList<>();
}
