package com.android.business.entity.facehouse;

import java.io.Serializable;

/**
 * A person type of the face repositories (for example employee or visitor).
 */
public class FacePersonType implements Serializable {
    private String personTypeId;
    private String personTypeName;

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
}
