/*
 * Holds everything one face search asks for, and goes between screens as a Serializable extra.
 * FaceSearchFilterFrg reads it from the "record_search_info" argument to seed its own filter. A
 * picture search uses the picture fields, a feature search uses the person fields, and both name
 * one repository by id and name. All values are text, including the similarity and the ages.
 */
package com.android.dahuatech.facehousecomponent.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A search of the face repositories: by picture (localPicPath, imageData, similarity in percent)
 * or by features (name, ID, types, gender, age span), in one repository.
 */
public class SearchFaceReq implements Serializable {
    /**
     * The repository searched. Its name is kept alongside so it can be shown without another
     * lookup.
     */
    private String repositoryId;
    private String repositoryName;
    /**
     * Path of the chosen picture on the device, separate from the picture content in imageData.
     */
    private String localPicPath;
    private String imageData;
    /**
     * A percent value as text, e.g. "80".
     */
    private String similarity;
    private String personName;
    private String personId;
    /**
     * Starts empty rather than null because FaceSearchFilterFrg copies it with ArrayList(list).
     * That copy also means filter edits do not change this request.
     */
    private List<String> personTypeIdList = new ArrayList<>();
    /** the names of the types in personTypeIdList, for showing the filter */
    private List<String> personTypeNameList = new ArrayList<>();
    /** "" for any gender, as the feature search sends "all" */
    private String gender = "";
    /**
     * Null when no lower age is set; the filter drawer then shows an empty row.
     */
    private String beganAge;
    /**
     * Null when no upper age is set; it pairs with beganAge to form the age span.
     */
    private String endAge;

    public String getRepositoryId() {
        return repositoryId;
    }

    public void setRepositoryId(String repositoryId) {
        this.repositoryId = repositoryId;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public List<String> getPersonTypeIdList() {
        return personTypeIdList;
    }

    public void setPersonTypeIdList(List<String> personTypeIdList) {
        // The list is stored as given, not copied.
        this.personTypeIdList = personTypeIdList;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public List<String> getPersonTypeNameList() {
        return personTypeNameList;
    }

    public void setPersonTypeNameList(List<String> personTypeNameList) {
        this.personTypeNameList = personTypeNameList;
    }
}
