package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 通道月录像分布: one character a day, "1" where the day has records.
 */
@Keep
public class SSRecordGetChannelMonthRecordStatusResp implements Serializable {
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public String days;
    }
}
