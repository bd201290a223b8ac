/*
 * Holds one device rule as a numeric id plus a code and a name, with plain getters and setters and
 * no checks.
 */
package com.android.business.entity.passenger;

import java.io.Serializable;

/**
 * A device rule that feeds a channel rule of a passenger-flow rule.
 */
public class DeviceChannelRuleInfo implements Serializable {
    /**
     * An int field, so it reads 0 when it was never set, which cannot be told apart from a real id
     * of 0.
     */
    private int id;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
