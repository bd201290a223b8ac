/*
 * Holds a page of people-counting rules as nested beans: a result code, the page's total row count
 * and its rules, each rule listing channels and each channel its device rules. Every level is
 * Serializable and @Keep, so the tree can be serialized and member names survive shrinking.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 人数统计规则分页应答
 */
@Keep
public class ExpressPeopleCountGetRulesResp implements Serializable {
    public int code;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        /**
         * Nothing here ties totalRows to the size of pageData.
         */
        public int totalRows;
        public List<PageDataBean> pageData;

        @Keep
        public static class PageDataBean implements Serializable {
            public int ruleId;
            public String ruleName;
            public String remark;
            public List<ChannelRulesBean> channelRules;

            @Keep
            public static class ChannelRulesBean implements Serializable {
                public String channelId;
                public String channelName;
                public List<DeviceRulesBean> deviceRules;

                @Keep
                public static class DeviceRulesBean implements Serializable {
                    public int deviceRuleId;
                    public String deviceRuleCode;
                    public String deviceRuleName;
                }
            }
        }
    }
}
