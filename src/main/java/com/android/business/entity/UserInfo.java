/*
 * Holds the logged-in user's id, name, login time, type and menu rights as plain mutable fields.
 * Anything beyond these is carried by DataInfo.
 */
package com.android.business.entity;

/**
 * The logged-in user as the platform returns it at login. Extra values (map address, token)
 * are kept as extand attributes.
 */
public class UserInfo extends DataInfo {
    private String userId;
    private String name;
    private long loginTime;
    private String userType;
    /**
     * The menu rights and forbidden menus arrive together as one MenuRightInfo. The getter returns
     * null until a setter call, so read its lists only after checking it.
     */
    private MenuRightInfo menuRightInfo;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public MenuRightInfo getMenuRightInfo() {
        return menuRightInfo;
    }

    public void setMenuRightInfo(MenuRightInfo menuRightInfo) {
        this.menuRightInfo = menuRightInfo;
    }
}
