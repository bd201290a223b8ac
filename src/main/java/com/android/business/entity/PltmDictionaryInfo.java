package com.android.business.entity;

/**
 * One entry of a platform dictionary (e.g. a country): its code and display name.
 */
public class PltmDictionaryInfo {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
