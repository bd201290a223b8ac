package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 组织树请求参数: the groups under rootId (all of the user's tree when empty), or the one group
 * groupId.
 */
@Keep
public class BRMTreeGetGroupsParam implements Serializable {
    public String clientType;
    public String clientMac;
    public String project;
    public String method;
    public DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean implements Serializable {
        public String optional;
        public String rootId;
        public String groupId;
    }
}
