/*
 * Carries a people-count query over a list of channel ids, with a count type and a start date as
 * strings, all set through plain setters.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 按通道统计人数请求：统计类型（day/week/month/year）、统计起始日期（yyyy-MM-dd）、通道
 */
@Keep
public class ExpressPeopleCountCountByChannelParam implements Serializable {
    public String countType;
    public String date;
    public List<String> channelIds;

    public void setCountType(String countType) {
        this.countType = countType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }
}
