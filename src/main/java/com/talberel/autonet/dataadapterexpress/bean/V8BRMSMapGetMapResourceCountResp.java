/*
 * Answer giving how many map resources exist: a result code and the count, which arrives as a
 * String.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 地图点位数量应答 (v1.1)
 */
@Keep
public class V8BRMSMapGetMapResourceCountResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String resourceCount;
    }
}
