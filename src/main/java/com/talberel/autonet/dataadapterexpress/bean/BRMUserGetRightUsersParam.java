/*
 * Requests the users who hold rights on one resource: envelope fields set directly and a DataBean
 * with the optional value and resourceId, attached via setData.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 拥有某资源权限的用户请求参数
 */
@Keep
public class BRMUserGetRightUsersParam implements Serializable {
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    public DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {
        public String optional;
        /**
         * The resource is named by a single id string; setResourceId stores it unchecked.
         */
        public String resourceId;

        public void setResourceId(String resourceId) {
            this.resourceId = resourceId;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }
    }
}
