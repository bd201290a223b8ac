package com.android.business.entity;

import java.io.Serializable;

/**
 * Conditions of a visitor query: a key matched against name, phone and plate, a status
 * (empty: all) and a page.
 */
public class VisitorQueryInfo implements Serializable {
    private String searchKey;
    private String status;
    private int pageNum;
    private int pageSize;

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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
