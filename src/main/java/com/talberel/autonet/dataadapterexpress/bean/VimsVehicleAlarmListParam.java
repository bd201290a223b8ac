/*
 * Holds the filter and paging values for requesting an alarm list: a type, alarm-type and
 * handle-status lists, two time windows given as strings, device-code and area-type lists, and
 * page plus pageSize. Values go in through the all-args constructor or the setters and come back
 * out through getters. getUrlEncodedParam renders them as newline-separated name=value lines and
 * toString as a brace-wrapped record. With the no-arg constructor, primitive fields start at 0 and
 * object fields at null.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * <p>Description: 请求告警列表参数 </p>
 */

@Keep
public class VimsVehicleAlarmListParam implements Serializable {
    /**
     * Primitive int, so an unset type is sent and logged as 0.
     */
    public int type;
    public List<Integer> alarmTypeList;
    public List<Integer> handleStatList;
    /**
     * Start and end of the alarm time window, kept as strings with no format check in this class.
     */
    public String startTime;
    public String endTime;
    public List<String> deviceCodeList;
    public List<String> areaTypeList;
    /**
     * Window on handling time, likewise stored as unchecked strings.
     */
    public String startHandleTime;
    public String endHandleTime;
    /**
     * page and pageSize stay 0 if never set; no range is enforced here.
     */
    public int page;
    public int pageSize;

    public VimsVehicleAlarmListParam() {
    }

    public List<Integer> getAlarmTypeList() {
        return alarmTypeList;
    }

    public List<String> getAreaTypeList() {
        return areaTypeList;
    }

    public List<String> getDeviceCodeList() {
        return deviceCodeList;
    }

    public String getEndHandleTime() {
        return endHandleTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<Integer> getHandleStatList() {
        return handleStatList;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getStartHandleTime() {
        return startHandleTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    /**
     * Emits all eleven fields in declaration order, one name=value line each, with lists in their
     * own toString form and nulls as null; e.g. type 1, alarmTypeList [2, 5] and page 1 give the
     * lines type=1, alarmTypeList=[2, 5] and page=1.
     */
    public String getUrlEncodedParam() {
        StringBuilder param = new StringBuilder();
        param.append("type=").append(type).append("\n");
        param.append("alarmTypeList=").append(alarmTypeList).append("\n");
        param.append("handleStatList=").append(handleStatList).append("\n");
        param.append("startTime=").append(startTime).append("\n");
        param.append("endTime=").append(endTime).append("\n");
        param.append("deviceCodeList=").append(deviceCodeList).append("\n");
        param.append("areaTypeList=").append(areaTypeList).append("\n");
        param.append("startHandleTime=").append(startHandleTime).append("\n");
        param.append("endHandleTime=").append(endHandleTime).append("\n");
        param.append("page=").append(page).append("\n");
        param.append("pageSize=").append(pageSize).append("\n");
        return param.toString();
    }

    /**
     * Null or empty gives []; otherwise the elements' toString values are joined by commas with no
     * spaces, e.g. device codes A1 and B2 give [A1,B2]; a null element throws.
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

    /**
     * Raw-typed list setters: element types are not checked when the list is stored.
     */
    public void setAlarmTypeList(List alarmTypeList) {
        this.alarmTypeList = alarmTypeList;
    }

    public void setAreaTypeList(List areaTypeList) {
        this.areaTypeList = areaTypeList;
    }

    public void setDeviceCodeList(List deviceCodeList) {
        this.deviceCodeList = deviceCodeList;
    }

    public void setEndHandleTime(String endHandleTime) {
        this.endHandleTime = endHandleTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHandleStatList(List handleStatList) {
        this.handleStatList = handleStatList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setStartHandleTime(String startHandleTime) {
        this.startHandleTime = startHandleTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists go through listToString, so an unset list shows as [] here but as null in
     * getUrlEncodedParam.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("type:").append(type).append(",");
        sb.append("alarmTypeList:").append(listToString(alarmTypeList)).append(",");
        sb.append("handleStatList:").append(listToString(handleStatList)).append(",");
        sb.append("startTime:").append(startTime).append(",");
        sb.append("endTime:").append(endTime).append(",");
        sb.append("deviceCodeList:").append(listToString(deviceCodeList)).append(",");
        sb.append("areaTypeList:").append(listToString(areaTypeList)).append(",");
        sb.append("startHandleTime:").append(startHandleTime).append(",");
        sb.append("endHandleTime:").append(endHandleTime).append(",");
        sb.append("page:").append(page).append(",");
        sb.append("pageSize:").append(pageSize);
        sb.append("}");
        return sb.toString();
    }

    /**
     * Argument order follows field declaration order, with the two int paging values last.
     */
    public VimsVehicleAlarmListParam(int type, List alarmTypeList, List handleStatList, String startTime,
            String endTime, List deviceCodeList, List areaTypeList, String startHandleTime, String endHandleTime,
            int page, int pageSize) {
        super();
        this.type = type;
        this.alarmTypeList = alarmTypeList;
        this.handleStatList = handleStatList;
        this.startTime = startTime;
        this.endTime = endTime;
        this.deviceCodeList = deviceCodeList;
        this.areaTypeList = areaTypeList;
        this.startHandleTime = startHandleTime;
        this.endHandleTime = endHandleTime;
        this.page = page;
        this.pageSize = pageSize;
    }
}
