/*
 * Answer to a user data file request: a result code and description, plus the file's name and its
 * whole content as one String.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 用户数据文件应答 (view.xml)
 */
@Keep
public class V8BRMUserGetUserDataResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String fileName;
        public String fileData;
    }
}
