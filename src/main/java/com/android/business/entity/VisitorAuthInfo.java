package com.android.business.entity;

import java.io.Serializable;

/**
 * What admits a visitor: the text of the pass's QR code.
 */
public class VisitorAuthInfo implements Serializable {
    private String qrcode;

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
