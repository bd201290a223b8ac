/*
 * Holds a phone's mac address, device type, device token and locale as strings for a device-token
 * request, and renders them either as a brace-wrapped key:value line through toString or as
 * newline-separated key=value lines through getUrlEncodedParam. Both forms use the same order and
 * print unset fields as null.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ExpressvtalkPhonesetUserDeviceTokenParam implements Serializable {

    public String macAddress;
    public String deviceType;
    public String deviceToken;
    public String locale;

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * The parameter is named mac, but it sets macAddress, which both text forms print under the
     * key macAddress.
     */
    public void setMacAddress(String mac) {
        this.macAddress = mac;
    }
    /**
     * 转换成以换行分隔的 key=value 字符串
     */
    public String getUrlEncodedParam() {
        // Always four newline-terminated lines starting with macAddress=; values are written
        // unchanged, so a null device token appears as deviceToken=null.
        StringBuilder b = new StringBuilder();
        b.append("macAddress").append('=').append(this.macAddress).append('\n');
        b.append("deviceType").append('=').append(this.deviceType).append('\n');
        b.append("deviceToken").append('=').append(this.deviceToken).append('\n');
        b.append("locale").append('=').append(this.locale).append('\n');
        return b.toString();
    }

    @Override
    public String toString() {
        return "{" +
                "macAddress:" + macAddress +
                ",deviceType:" + deviceType +
                ",deviceToken:" + deviceToken +
                ",locale:" + locale +
                '}';
    }

    public ExpressvtalkPhonesetUserDeviceTokenParam() {
    }

    public ExpressvtalkPhonesetUserDeviceTokenParam(String macAddress, String deviceType, String deviceToken, String locale) {
        this.macAddress = macAddress;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.locale = locale;
    }
}
