package com.android.dahuatech.facehousecomponent.common;

import com.talberel.ui.dialog.BottomMutilSelectDialog;

/**
 * A person type in the multi-select dialog of the feature search.
 */
public class PersonTypeCheck extends BottomMutilSelectDialog.SelectItem {
    private String personTypeId;

    public String getPersonTypeId() {
        return personTypeId;
    }

    public void setPersonTypeId(String personTypeId) {
        this.personTypeId = personTypeId;
    }
}
