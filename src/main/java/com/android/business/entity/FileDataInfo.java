package com.android.business.entity;

import java.io.Serializable;

/**
 * A snapshot or recording on the device: its path, its kind (ITEM_TYPE_PHOTO or
 * ITEM_TYPE_VIDEO), when it was taken and the day it is listed under.
 */
public class FileDataInfo implements Serializable {
    public static final int ITEM_TYPE_PHOTO = 15;
    public static final int ITEM_TYPE_VIDEO = 16;

    private String strFilePath;
    private int itemType;
    private long createTime;
    private String date;

    public String getStrFilePath() { return strFilePath; }
    public void setStrFilePath(String strFilePath) { this.strFilePath = strFilePath; }
    public int getItemType() { return itemType; }
    public void setItemType(int itemType) { this.itemType = itemType; }
    public long getCreateTime() { return createTime; }
    public void setCreateTime(long createTime) { this.createTime = createTime; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
}
