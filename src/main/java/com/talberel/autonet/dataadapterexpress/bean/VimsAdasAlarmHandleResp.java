/*
 * Answer to an alarm handling request: a status code, a success flag and a message.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * ADAS报警处理应答
 */
@Keep
public class VimsAdasAlarmHandleResp implements Serializable {
    public int statusCode;
    public boolean success;
    public String message;
}
