/*
 * Holds only the result code and description of handling an alarm.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 报警处理应答
 */
@Keep
public class BRMAlarmHandleAlarmResp implements Serializable {
    public int code;
    public String desc;
}
