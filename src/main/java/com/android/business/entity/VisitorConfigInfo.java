package com.android.business.entity;

import java.io.Serializable;

/**
 * The platform's visitor settings: how a visitor registers (regMethod 1: by evidence, 2: by
 * plate) and what is collected (regMethodType "1" plate, "2" passport, "1,2" both).
 */
public class VisitorConfigInfo implements Serializable {
    private int regMethod;
    private String regMethodType;

    public int getRegMethod() {
        return regMethod;
    }

    public void setRegMethod(int regMethod) {
        this.regMethod = regMethod;
    }

    public String getRegMethodType() {
        return regMethodType;
    }

    public void setRegMethodType(String regMethodType) {
        this.regMethodType = regMethodType;
    }
}
