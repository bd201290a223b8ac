package com.android.business.entity;

/**
 * FTP (or FTPS) server where the platform keeps alarm pictures. url may list several addresses
 * separated by "|".
 */
public class FtpServerInfo {

    public String url = "";
    public String ip;
    public int port;
    public String userName;
    public String password;
    public boolean isFtps;
}
