/*
 * Holds an alarm type group with its id, name and member types, all filled by setters.
 */
package com.android.business.entity;

import java.util.List;

/**
 * An alarm type group as the platform lists it, with the alarm types in it.
 */
public class AlarmTypeGroupInfo {
    private String groupId;
    private String groupName;
    /**
     * Null until it is set. The setter stores the caller's list and the getter returns that same
     * list, so later changes by either side show here.
     */
    private List<AlarmTypeInfo> alarmTypeInfoList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<AlarmTypeInfo> getAlarmTypeInfoList() {
        return alarmTypeInfoList;
    }

    public void setAlarmTypeInfoList(List<AlarmTypeInfo> alarmTypeInfoList) {
        this.alarmTypeInfoList = alarmTypeInfoList;
    }
}
