package com.android.business.entity;

import android.content.Context;

/**
 * What the app tells the platform about itself and where the platform is: the application context,
 * version, push id, client mac (IMEI), project, client type, language and host ("ip:port").
 */
public class EnvironmentInfo {
    private Context application;
    private String versionName;
    private String clientPushId;
    private Object pushWatcher;
    private String project;
    private String clientType;
    private String appId;
    private String language;
    private String clientMac;
    private String host;
    /** HTTPS to the platform unless the protocol setting turns it off (CommonModuleImpl.initEnvironment) */
    private boolean https = true;
    private String restToken;

    public Context getApplication() {
        return application;
    }

    public void setApplication(Context application) {
        this.application = application;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getClientPushId() {
        return clientPushId;
    }

    public void setClientPushId(String clientPushId) {
        this.clientPushId = clientPushId;
    }

    public Object getPushWatcher() {
        return pushWatcher;
    }

    public void setPushWatcher(Object pushWatcher) {
        this.pushWatcher = pushWatcher;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getClientMac() {
        return clientMac;
    }

    public void setClientMac(String clientMac) {
        this.clientMac = clientMac;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isHttps() {
        return https;
    }

    public void setHttps(boolean https) {
        this.https = https;
    }

    public String getRestToken() {
        return restToken;
    }

    public void setRestToken(String restToken) {
        this.restToken = restToken;
    }

    /**
     * The ip part of host ("ip:port"), or the whole host when it has no port.
     */
    public String getServerIp() {
        if (host == null) {
            return null;
        }
        int index = host.lastIndexOf(':');
        return index < 0 ? host : host.substring(0, index);
    }
}
