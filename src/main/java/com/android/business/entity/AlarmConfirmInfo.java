/*
 * Public-field record of an alarm confirmation, extending DataInfo. dealWith starts at -1 and
 * eventType at 1, other numbers at 0, most strings at empty and mailReceivers at an empty list,
 * while alarmCode stays null.
 */
package com.android.business.entity;

import java.util.ArrayList;
import java.util.List;

public class AlarmConfirmInfo extends DataInfo{
    public int channelNo = 0;
    public String alarmSrcDevId = "";
    public long alarmOccurTime = 0;
    public long confirmTime = 0;
    public int dealWith = -1;
    public int alarmType = 0;
    public String alarmMessage = "";
    public int eventType = 1;
    public String alarmId = "";
    public String handleUser = "";
    public String handleStatus = "";
    public String dispatchUser = "";
    public List<String> mailReceivers = new ArrayList<>();
    public String comment = "";
    public String alarmDate = "";
    public String alarmCode;
    public long fenceAlarmId;
}
