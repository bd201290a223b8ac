/*
 * Holds one stay-count rule: its id, name and threshold, and per channel a ChannelRulesBean with
 * its device rules. It matches the DataBean of BRMAlarmGetAlarmStayNumberRuleInfoResp minus
 * alarmTime and stayNumber, but the nested types are distinct, so values must be copied field by
 * field between them.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 滞留人数规则详情应答
 */
@Keep
public class ExpressAlarmRuleGetStayNumberRuleResp implements Serializable {
    public int code;
    public String desc;
    public DataBean data;

    @Keep
    public static class DataBean implements Serializable {
        public int ruleId;
        public String ruleName;
        public int ruleThreshold;
        public List<ChannelRulesBean> channelRules;

        @Keep
        public static class ChannelRulesBean implements Serializable {
            public String channelId;
            public String channelName;
            public int abnormal;
            public List<DeviceRulesBean> deviceRules;

            @Keep
            public static class DeviceRulesBean implements Serializable {
                public String deviceRuleCode;
                public String deviceRuleName;
            }
        }
    }
}
