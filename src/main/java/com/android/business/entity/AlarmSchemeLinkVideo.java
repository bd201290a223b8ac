package com.android.business.entity;

/**
 * A video channel that an alarm scheme links to an alarm: the detail screen lists it and plays
 * its live video or its record around the alarm time.
 */
public class AlarmSchemeLinkVideo implements java.io.Serializable {
    public String codeChannelId;
}
