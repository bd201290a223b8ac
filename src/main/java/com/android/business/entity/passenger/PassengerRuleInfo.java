package com.android.business.entity.passenger;

import java.io.Serializable;
import java.util.List;

/**
 * A passenger-flow (stay number) rule: id, name, the threshold that raises an alarm, a remark and
 * the channels it counts on.
 */
public class PassengerRuleInfo implements Serializable {
    private int ruleId;
    private String ruleName;
    private int ruleThreshold;
    private String remark;
    private List<ChannelRule> channelRules;

    public int getRuleId() {
        return ruleId;
    }

    public void setRuleId(int ruleId) {
        this.ruleId = ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public int getRuleThreshold() {
        return ruleThreshold;
    }

    public void setRuleThreshold(int ruleThreshold) {
        this.ruleThreshold = ruleThreshold;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ChannelRule> getChannelRules() {
        return channelRules;
    }

    public void setChannelRules(List<ChannelRule> channelRules) {
        this.channelRules = channelRules;
    }

    /**
     * A channel the rule counts on, whether it reports abnormal, and its device rules.
     */
    public static class ChannelRule implements Serializable {
        public String channelId;
        public String channelName;
        public boolean isAbnormal;
        public List<DeviceChannelRuleInfo> deviceRules;
    }
}
