package com.android.business.entity;

/**
 * A device or channel as it stands under one group of a logical tree: the wrapped item and the
 * uuid of that group.
 */
public class LogicalInfo extends DataInfo {
    private String groupUUId;
    private DataInfo dataInfo;

    public String getGroupUUId() {
        return groupUUId;
    }

    public void setGroupUUId(String groupUUId) {
        this.groupUUId = groupUUId;
    }

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
    }
}
