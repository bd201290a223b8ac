/*
 * A plain, serializable carrier for the bounds and page of a visitor list query.
 */
package com.android.business.entity;

import java.io.Serializable;

/**
 * Conditions of a visitor list query: visitors expected between two times (seconds; 0: no
 * bound), page by page.
 */
public class VisitorQueryBean implements Serializable {
    /**
     * Because 0 means no bound, startTime 0 with endTime 7200 asks for visitors expected up to
     * 7200, and both at 0 ask for every time.
     */
    private long startTime;
    private long endTime;
    private int pageNum;
    private int pageSize;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
