package com.android.business.entity;

/**
 * The view data of the user (view.xml) as the platform returns it.
 */
public class ViewDepartment {
}
