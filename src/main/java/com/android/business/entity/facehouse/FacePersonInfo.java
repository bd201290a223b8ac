/*
 * Carries one person of a face repository as plain string fields with getters and setters and no
 * checks, so any field may be null until it is set. It is Serializable, and clone gives a
 * field-by-field copy that a caller can change without touching the original, because every field
 * is an immutable String.
 */
package com.android.business.entity.facehouse;

import java.io.Serializable;

/**
 * A person of a face repository. id is the platform's record id; personId is the person's ID
 * number. gender: 0 unknown, 1 male, 2 female. imageData is the photo as a data URI when it is
 * sent; imageUrl is where the platform keeps it. similarity (percent) is set on search results.
 */
public class FacePersonInfo implements Serializable, Cloneable {
    private String id;
    private String name;
    private String personId;
    private String personTypeId;
    private String personTypeName;
    private String repositoryId;
    private String repositoryName;
    /**
     * The gender code is kept as text, so compare it with equals against "0", "1" or "2" rather
     * than as a number; nothing here rejects other values.
     */
    private String gender;
    private String birthday;
    private String nationality;
    private String memo;
    private String imageUrl;
    /**
     * Can be large because it holds a whole encoded photo; clone shares the same String reference,
     * and serialization writes it with the rest of the object.
     */
    private String imageData;
    /**
     * Held as text, so parse it before comparing: as strings "9" sorts after "10", while as
     * numbers 9 is below 10.
     */
    private String similarity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonTypeId() {
        return personTypeId;
    }

    public void setPersonTypeId(String personTypeId) {
        this.personTypeId = personTypeId;
    }

    public String getPersonTypeName() {
        return personTypeName;
    }

    public void setPersonTypeName(String personTypeName) {
        this.personTypeName = personTypeName;
    }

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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
