/*
 * A serializable set of details for one access-control person, filled and read through getters and
 * setters without validation. The two time fields are longs in seconds, so multiply them by 1000
 * before using them as Java millisecond times.
 */
package com.android.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The details of an access-control person; times are in seconds.
 */
public class DoorPersonDetailInfo implements Serializable {
    private String personId;
    private String firstName;
    private String lastName;
    /**
     * A numeric code. Its meaning is not defined in this class.
     */
    private int gender;
    private String departmentId;
    private String telNumber;
    private String email;
    /**
     * Validity start in seconds. For example, 1700000000 becomes 1700000000000 ms for Date.
     */
    private long initialTime;
    /**
     * Validity end in seconds. It reads as 0 when never set.
     */
    private long expiredTime;
    private int cardType;
    /**
     * Held as an int, so a card number longer than int range cannot be stored here.
     */
    private int cardNum;
    private int fingerPrints;
    /**
     * Door channel ids and door device codes are separate lists. Nothing here keeps them the same
     * length or in the same order.
     */
    private List<String> doorChannelIds;
    /**
     * The getter returns the stored list itself, not a copy.
     */
    private List<String> doorDeviceCodes;

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getInitialTime() {
        return initialTime;
    }

    public void setInitialTime(long initialTime) {
        this.initialTime = initialTime;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public void setExpiredTime(long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public int getFingerPrints() {
        return fingerPrints;
    }

    public void setFingerPrints(int fingerPrints) {
        this.fingerPrints = fingerPrints;
    }

    public List<String> getDoorChannelIds() {
        return doorChannelIds;
    }

    public void setDoorChannelIds(List<String> doorChannelIds) {
        this.doorChannelIds = doorChannelIds;
    }

    public List<String> getDoorDeviceCodes() {
        return doorDeviceCodes;
    }

    public void setDoorDeviceCodes(List<String> doorDeviceCodes) {
        this.doorDeviceCodes = doorDeviceCodes;
    }
}
