package com.android.business.entity;

import java.util.List;

/**
 * A group (organisation node): its id, name, the parent's id as the platform gives it and the
 * parent's uuid in the local tree, and the ids of the devices and channels directly under it.
 */
public class GroupInfo extends DataInfo {
    private String groupId;
    private String groupName;
    private String groupParentId;
    private String parentUuid;
    private List<String> devList;
    private List<String> channelList;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupParentId() {
        return groupParentId;
    }

    public void setGroupParentId(String groupParentId) {
        this.groupParentId = groupParentId;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public List<String> getDevList() {
        return devList;
    }

    public void setDevList(List<String> devList) {
        this.devList = devList;
    }

    public List<String> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<String> channelList) {
        this.channelList = channelList;
    }
}
