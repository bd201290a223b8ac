/*
 * Carries a people-count query for one rule, with count type and start date as strings; ruleId is
 * an int that stays 0 unless setRuleId runs.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 按规则统计人数请求：统计类型（day/week/month/year）、统计起始日期（yyyy-MM-dd）、规则
 */
@Keep
public class ExpressPeopleCountCountByRuleParam implements Serializable {
    public String countType;
    public String date;
    public int ruleId;

    public void setCountType(String countType) {
        this.countType = countType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }
}
