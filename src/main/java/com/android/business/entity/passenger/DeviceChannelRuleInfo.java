package com.android.business.entity.passenger;

/**
 * A device rule that feeds a channel rule of a passenger-flow rule.
 */
public class DeviceChannelRuleInfo {
    private String deviceRuleCode;
    private String deviceRuleName;

    public String getDeviceRuleCode() {
        return deviceRuleCode;
    }

    public void setDeviceRuleCode(String deviceRuleCode) {
        this.deviceRuleCode = deviceRuleCode;
    }

    public String getDeviceRuleName() {
        return deviceRuleName;
    }

    public void setDeviceRuleName(String deviceRuleName) {
        this.deviceRuleName = deviceRuleName;
    }
}
