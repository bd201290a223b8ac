/*
 * Carries the filter choices from the filter drawer to the result page. FaceSearchFilterFrg fills
 * it and sends it under "search_face_filter_params". Gender holds the codes that drawer uses: ""
 * for all, "1", "2" or "0".
 */
package com.android.dahuatech.facehousecomponent.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * What the filter drawer of the search results asks for: person types, an age range and a
 * gender.
 */
public class SearchFaceFilterEvent {
    /**
     * Starts as an empty list, so reading it without a set call never gives null.
     */
    private List<String> personTypeIdList = new ArrayList<>();
    /**
     * Holds the ages as the texts shown in the drawer's rows, not as numbers.
     */
    private String beganAge;
    private String endAge;
    private String gender;

    public List<String> getPersonTypeIdList() {
        return personTypeIdList;
    }

    public void setPersonTypeIdList(List<String> personTypeIdList) {
        this.personTypeIdList = personTypeIdList;
    }

    public String getBeganAge() {
        return beganAge;
    }

    public void setBeganAge(String beganAge) {
        this.beganAge = beganAge;
    }

    public String getEndAge() {
        return endAge;
    }

    public void setEndAge(String endAge) {
        this.endAge = endAge;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
