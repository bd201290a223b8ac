package com.android.business.entity;

/**
 * The "load more" row that ends the loaded children of a group: it knows its group and the last
 * child loaded, from which the next page continues. Hidden when the last page was not full.
 */
public class LoadDataInfo extends DataInfo {
    private DataInfo dataInfo;
    private DataInfo lastDataInfo;
    private boolean show;

    public DataInfo getDataInfo() {
        return dataInfo;
    }

    /**
     * The row takes an id of its own, derived from its group's.
     */
    public void setDataInfo(DataInfo dataInfo) {
        this.dataInfo = dataInfo;
        setUuid(dataInfo.getUuid() + "#more");
    }

    public DataInfo getLastDataInfo() {
        return lastDataInfo;
    }

    public void setLastDataInfo(DataInfo lastDataInfo) {
        this.lastDataInfo = lastDataInfo;
    }

    public boolean isShow() {
        return show;
    }

    public void setIsShow(boolean show) {
        this.show = show;
    }
}
