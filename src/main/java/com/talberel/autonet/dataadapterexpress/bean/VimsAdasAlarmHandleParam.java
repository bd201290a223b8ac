/*
 * Request to handle an ADAS alarm: the alarm code, the new handling status, a message and the
 * handling user.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * ADAS报警处理请求参数
 */
@Keep
public class VimsAdasAlarmHandleParam implements Serializable {
    public String alarmCode;
    public String handleStatus;
    public String handleMessage;
    public String handleUser;
}
