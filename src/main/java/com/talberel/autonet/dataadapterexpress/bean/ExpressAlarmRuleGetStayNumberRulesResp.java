/*
 * Holds the list of stay-count rules, each only an int ruleId and a name; ruleId has the same int
 * type as the one ExpressPeopleCountCountByRuleParam takes.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 滞留人数规则列表应答
 */
@Keep
public class ExpressAlarmRuleGetStayNumberRulesResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public List<ResultsBean> results;

        @Keep
        public static class ResultsBean implements Serializable {
            public int ruleId;
            public String ruleName;
        }
    }
}
