package com.android.business.entity;

import java.io.Serializable;

/**
 * A menu of the platform the user may open: its menu right code.
 */
public class MenuItem implements Serializable {
    private String code;

    public MenuItem(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
