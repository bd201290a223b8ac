/*
 * A serializable person row for the access-control person list, set and read through plain
 * accessors. Besides the platform's data, it carries the row's checked state.
 */
package com.android.business.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A person of the access-control platform, as the person list gives it. select is the row's
 * checked state in the person list.
 */
public class DoorPersonInfo implements Serializable {
    private String personId;
    private String firstName;
    private String lastName;
    private int gender;
    private String departmentId;
    /**
     * Two image addresses are kept apart, the head picture and the icon.
     */
    private String headPicUrl;
    private String iconUrl;
    /**
     * A string, unlike DoorPersonDetailInfo where fingerprints are an int, so a reader must parse
     * it.
     */
    private String hasFinger;
    /**
     * A list because one person can hold several cards. It is null until set.
     */
    private List<String> cardNos;
    private int cardType;
    /**
     * Checked state in the list. It starts false and, not being transient, is serialized along
     * with the data.
     */
    private boolean select;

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

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public void setHeadPicUrl(String headPicUrl) {
        this.headPicUrl = headPicUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getHasFinger() {
        return hasFinger;
    }

    public void setHasFinger(String hasFinger) {
        this.hasFinger = hasFinger;
    }

    public List<String> getCardNos() {
        return cardNos;
    }

    public void setCardNos(List<String> cardNos) {
        this.cardNos = cardNos;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
