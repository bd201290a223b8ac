/*
 * Carries an alarm-handling request: the alarm ids to act on plus a handling message, status,
 * alarm code and user. getUrlEncodedParam and toString render the same fields in two text forms:
 * one name=value pair per line, and a brace-wrapped, comma-separated record whose id list goes
 * through listToString. @Keep stops code shrinking from removing or renaming the class and its
 * members.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 请求告警处理列表参数 </p>
 */
@Keep
public class VimsVehicleAlarmHandleParam implements Serializable {
    /**
     * Ids of the alarms the request covers; may be null, and both renderings accept that.
     */
    public List<Long> ids;
    public String handleMessage;
    public String handleStatus;
    public String alarmCode;
    public String handleUser;

    public VimsVehicleAlarmHandleParam() {
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public String getHandleMessage() {
        return handleMessage;
    }

    public String getHandleStatus() {
        return handleStatus;
    }

    public String getHandleUser() {
        return handleUser;
    }

    public List<Long> getIds() {
        return ids;
    }

    /**
     * Joins each field as name=value plus a newline, in field order; values are appended raw, so
     * null prints as null and ids uses the list's own toString, e.g. ids [3, 7] gives the line
     * ids=[3, 7].
     */
    public String getUrlEncodedParam() {
        StringBuilder param = new StringBuilder();
        param.append("ids=").append(ids).append("\n");
        param.append("handleMessage=").append(handleMessage).append("\n");
        param.append("handleStatus=").append(handleStatus).append("\n");
        param.append("alarmCode=").append(alarmCode).append("\n");
        param.append("handleUser=").append(handleUser).append("\n");
        return param.toString();
    }

    /**
     * Null or empty input yields []; otherwise each element's toString is followed by a comma and
     * the last comma is cut before the closing bracket, so [3, 7] becomes [3,7]. A null element
     * throws from toString.
     */
    public String listToString(List list) {
        if (list == null || list.size() == 0) {
            return "[]";
        }

        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (Object object : list) {
            sb.append(object.toString()).append(",");
        }
        //remove last ","
        sb.delete(sb.length() - 1, sb.length());
        sb.append("]");
        return sb.toString();
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public void setHandleMessage(String handleMessage) {
        this.handleMessage = handleMessage;
    }

    public void setHandleStatus(String handleStatus) {
        this.handleStatus = handleStatus;
    }

    public void setHandleUser(String handleUser) {
        this.handleUser = handleUser;
    }

    public void setIds(List ids) {
        this.ids = ids;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("ids:").append(listToString(ids)).append(",");
        sb.append("handleMessage:").append(handleMessage).append(",");
        sb.append("handleStatus:").append(handleStatus).append(",");
        sb.append("alarmCode:").append(alarmCode).append(",");
        sb.append("handleUser:").append(handleUser);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Fields are assigned in parameter order; ids takes a raw List, so its element type is not
     * checked when it is stored.
     */
    public VimsVehicleAlarmHandleParam(List ids, String handleMessage, String handleStatus, String alarmCode,
            String handleUser) {
        super();
        this.ids = ids;
        this.handleMessage = handleMessage;
        this.handleStatus = handleStatus;
        this.alarmCode = alarmCode;
        this.handleUser = handleUser;
    }
}
