package com.android.business.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One alarm scheme in full: its base info, the alarm sources it watches and the videos it links
 * to their alarms.
 */
public class AlarmSchemeDetail extends SchemeBaseInfo {
    public enum SchemeStateEnum { Disable, Enable }

    public List<AlarmSchemeSource> sources = new ArrayList<>();
    public List<AlarmSchemeLinkVideo> linkVideos = new ArrayList<>();
}
