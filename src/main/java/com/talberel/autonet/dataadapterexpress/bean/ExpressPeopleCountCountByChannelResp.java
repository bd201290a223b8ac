/*
 * Holds a people-count reply: per-slot lists of entered, exited and held counts as boxed integers,
 * date and channel name lists, and the entered and exited totals.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 按通道统计人数应答：每个时间段的进入、离开与滞留人数
 */
@Keep
public class ExpressPeopleCountCountByChannelResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        /**
         * Elements are boxed Integers, so unboxing a null element to int throws
         * NullPointerException.
         */
        public List<Integer> enteredSubtotalList;
        public List<Integer> exitedSubtotalList;
        public List<Integer> holdTotalList;
        public List<String> dateList;
        public List<String> recordDateList;
        public List<String> channelNames;
        public int enteredTotal;
        public int exitedTotal;
    }
}
