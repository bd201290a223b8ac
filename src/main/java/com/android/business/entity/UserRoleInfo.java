package com.android.business.entity;

/**
 * A role the platform gives users; handed through to the privilege views.
 */
public class UserRoleInfo {
}
