/*
 * Holds one handling step of an alarm as plain fields with getters and setters. Unlike the
 * serializable entities, this class is not Serializable, so it cannot go into a bundle as it
 * stands.
 */
package com.android.business.entity;

/**
 * One step in the handling of an alarm: when, by whom, dispatched to whom, the status it set and
 * the message.
 */
public class AlarmHandleInfo {
    private String alarmCode;
    /**
     * A string, not a parsed time, so ordering steps by date is up to the reader.
     */
    private String handleDate;
    /**
     * The user who dispatched the alarm and the user who handled it are separate fields and may
     * differ.
     */
    private String dispatchUser;
    private String handleUser;
    private String handleMessage;
    /**
     * A plain int that reads as 0 until it is set. Nothing here maps it to AlarmDealwithType.
     */
    private int handleStatus;

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public String getHandleDate() {
        return handleDate;
    }

    public void setHandleDate(String handleDate) {
        this.handleDate = handleDate;
    }

    public String getDispatchUser() {
        return dispatchUser;
    }

    public void setDispatchUser(String dispatchUser) {
        this.dispatchUser = dispatchUser;
    }

    public String getHandleUser() {
        return handleUser;
    }

    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
    }

    public String getHandleMessage() {
        return handleMessage;
    }

    public void setHandleMessage(String handleMessage) {
        this.handleMessage = handleMessage;
    }

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }
}
