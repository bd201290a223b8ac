package com.android.business.entity;

/**
 * Where and as whom the app is logged in: the platform ip and port, the user name, the password as
 * sent at login and the user type.
 */
public class LoginInfo {
    private String ip;
    private int port;
    private String userName;
    private String password;
    private String userType;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
}
