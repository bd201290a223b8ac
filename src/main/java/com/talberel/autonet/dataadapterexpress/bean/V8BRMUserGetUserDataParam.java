/*
 * Request for a user data file by name: the client envelope (type, MAC, push id, project, method)
 * wrapping a DataBean with the file name and an optional field.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 用户数据文件请求参数
 */
@Keep
public class V8BRMUserGetUserDataParam implements Serializable {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String fileName;
        public String optional;
    }
}
