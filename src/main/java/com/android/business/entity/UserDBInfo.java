package com.android.business.entity;

import com.android.business.user.UserModuleImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import exception.BusinessException;

/**
 * A user who has logged in on this phone, kept in the local user database: platform address and
 * port, user name and id, the password as sent at login, and the user type. One row per address,
 * user name and user type.
 */
@DatabaseTable(tableName = "tb_userinfo")
public class UserDBInfo {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String address;
    @DatabaseField
    private String port;
    @DatabaseField
    private String username;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String password;
    @DatabaseField
    private String userType;
    @DatabaseField
    private long loginTime;

    /**
     * Used by ORMLite when it reads a row.
     */
    public UserDBInfo() {
    }

    public UserDBInfo(String address, String port, String username, String userId, String password, String userType) {
        this.address = address;
        this.port = port;
        this.username = username;
        this.userId = userId;
        this.password = password;
        this.userType = userType;
    }

    public int getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }

    /**
     * Changes the saved password when oldPassword is the saved one, and saves the row; false when
     * it is not.
     */
    public boolean updatePassword(String oldPassword, String newPassword) throws BusinessException {
        if (oldPassword == null || !oldPassword.equals(password)) {
            return false;
        }
        password = newPassword;
        UserModuleImpl.getInstance().saveUserToDB(this);
        return true;
    }

    public boolean updatePhone(String phone, String code, String oldPhone) throws BusinessException {
        throw new BusinessException(UserModuleImpl.ERROR_NOT_SUPPORTED, "phone numbers are not offered by the platform");
    }

    public String updateUserIcon(byte[] icon) throws BusinessException {
        throw new BusinessException(UserModuleImpl.ERROR_NOT_SUPPORTED, "user icons are not offered by the platform");
    }
}
