/*
 * Serializable value holder for one stay-number alarm: private fields behind plain getters and
 * setters, plus a nested channel record whose fields are public. Serializing it also serializes
 * every ChannelRule and its DeviceChannelRuleInfo list, so those must be serializable for the
 * whole object to pass through a Bundle or Intent.
 */
package com.android.business;

import com.android.business.entity.passenger.DeviceChannelRuleInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The stay-number rule behind one alarm: how many people stayed (stayNumber) against the rule's
 * threshold, and the channels of the rule.
 */
public class AlarmStayNumberRuleInfo implements Serializable {
    private String alarmCode;
    private long alarmTime;
    private int ruleId;
    private String ruleName;
    /**
     * Only callers compare this with stayNumber; this class holds both values without checking
     * them.
     */
    private int ruleThreshold;
    private int stayNumber;
    /**
     * Null until set; the setter stores the caller's list itself, so later changes to that list
     * show here.
     */
    private List<ChannelRule> channelRules;

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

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

    public int getStayNumber() {
        return stayNumber;
    }

    public void setStayNumber(int stayNumber) {
        this.stayNumber = stayNumber;
    }

    public List<ChannelRule> getChannelRules() {
        return channelRules;
    }

    public void setChannelRules(List<ChannelRule> channelRules) {
        this.channelRules = channelRules;
    }

    /**
     * A channel of the rule, whether it reports abnormal, and its device rules.
     */
    public static class ChannelRule implements Serializable {
        /**
         * Public fields are read and written directly, without accessors; each starts null, or
         * false for isAbnormal.
         */
        public String channelId;
        public String channelName;
        public boolean isAbnormal;
        public List<DeviceChannelRuleInfo> deviceRules;
    }
}
