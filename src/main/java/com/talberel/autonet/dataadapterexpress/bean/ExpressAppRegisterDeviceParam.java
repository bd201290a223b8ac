/*
 * Holds a device registration's mac, device type, device token and locale as strings and renders
 * them either as a brace-wrapped key:value line through toString or as newline-separated key=value
 * lines through getUrlEncodedParam. Both forms use the same field order and print unset fields as
 * null.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ExpressAppRegisterDeviceParam implements Serializable {

    public String mac;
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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
    /**
     * 转换成以换行分隔的 key=value 字符串
     */
    public String getUrlEncodedParam() {
        // Always four newline-terminated lines; mac AA and a null locale give mac=AA, then the
        // deviceType and deviceToken lines, then locale=null.
        StringBuilder b = new StringBuilder();
        b.append("mac").append('=').append(this.mac).append('\n');
        b.append("deviceType").append('=').append(this.deviceType).append('\n');
        b.append("deviceToken").append('=').append(this.deviceToken).append('\n');
        b.append("locale").append('=').append(this.locale).append('\n');
        return b.toString();
    }

    @Override
    public String toString() {
        return "{" +
                "mac:" + mac +
                ",deviceType:" + deviceType +
                ",deviceToken:" + deviceToken +
                ",locale:" + locale +
                '}';
    }

    public ExpressAppRegisterDeviceParam() {
    }

    public ExpressAppRegisterDeviceParam(String mac, String deviceType, String deviceToken, String locale) {
        this.mac = mac;
        this.deviceType = deviceType;
        this.deviceToken = deviceToken;
        this.locale = locale;
    }
}
