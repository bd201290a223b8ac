package com.android.business.entity;

/**
 * An alarm scheme of the platform as its list gives it: id, name and whether it is on.
 */
public class SchemeBaseInfo implements java.io.Serializable {
    public int id;
    public String name;
    public AlarmSchemeDetail.SchemeStateEnum state;
}
