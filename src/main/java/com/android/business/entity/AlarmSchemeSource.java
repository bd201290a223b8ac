package com.android.business.entity;

/**
 * An alarm source of a scheme: a device or channel code and the alarm type watched on it.
 */
public class AlarmSchemeSource implements java.io.Serializable {
    public String sourceId;
    public int alarmType;
}
