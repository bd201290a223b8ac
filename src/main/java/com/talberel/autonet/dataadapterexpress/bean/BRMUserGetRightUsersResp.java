/*
 * Holds the reply listing, as plain strings, the users with rights on the requested resource, plus
 * code and description.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 拥有某资源权限的用户应答
 */
@Keep
public class BRMUserGetRightUsersResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<String> users;
    }
}
