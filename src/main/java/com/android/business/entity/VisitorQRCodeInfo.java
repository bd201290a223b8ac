package com.android.business.entity;

import java.io.Serializable;

/**
 * A QR code the platform makes for an invitation: its text and when it stops being valid
 * (seconds).
 */
public class VisitorQRCodeInfo implements Serializable {
    private String qrcode;
    private String expireTime;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}
