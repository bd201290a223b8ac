/*
 * Platform version answer: the platform name and its software and protocol versions, all as flat
 * Strings.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 平台版本应答 (/videoService/version/)
 */
@Keep
public class VSLVersionGetVersionResp implements Serializable {
    public String platform;
    public String softwareVersion;
    public String protocolVersion;
}
