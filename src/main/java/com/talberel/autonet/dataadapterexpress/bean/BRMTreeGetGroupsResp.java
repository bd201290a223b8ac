package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 组织树应答: each group with its parent and the devices and channels put directly in it.
 */
@Keep
public class BRMTreeGetGroupsResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<GroupBean> groups;
    }

    @Keep
    public static class GroupBean implements Serializable {
        public String groupId;
        public String groupName;
        public String parentId;
        public List<String> devices;
        public List<String> channels;
    }
}
