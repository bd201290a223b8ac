package com.android.business.entity;

/**
 * Platform name and versions read at login. protocolVersion is the dotted version without dots,
 * e.g. "2.1" is 21.
 */
public class PlatformInfo {
    private String platform;
    private String softwareVersion;
    private int protocolVersion;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    /**
     * A platform whose software version starts with "V8" speaks the V8 protocol.
     */
    public boolean isV8Platform() {
        return softwareVersion != null && softwareVersion.toUpperCase().startsWith("V8");
    }
}
