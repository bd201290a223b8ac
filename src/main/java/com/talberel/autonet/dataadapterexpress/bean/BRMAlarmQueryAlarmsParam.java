/*
 * Carries the request fields for an alarm-list query as public strings plus a nested DataBean,
 * which holds an optional string and the SearchInfoBean, PageInfoBean and OrderInfoBean filters.
 * Callers fill the fields through either constructor, the setters or direct field access, then
 * read the request back as text. toString gives one brace-wrapped key:value line, and
 * getUrlEncodedParam gives newline-separated key=value lines. Both forms render data through
 * DataBean.toString, which calls toString on each nested bean, and SearchInfoBean formats its list
 * filters with listToString, so the whole tree becomes one nested string. No field is validated or
 * defaulted here.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * 查询报警事件列表服务器参数bean
 */
@Keep
public class BRMAlarmQueryAlarmsParam implements Serializable {

    /**
     * The public fields and their getters and setters touch the same storage, so either path may
     * be used; a field left unset stays null and prints as the word null in both text forms.
     */
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * Holds the query body; neither text form checks it, so when it is null toString prints
     * data:null and getUrlEncodedParam writes the line data=null.
     */
    public DataBean data;

    /**
     * Fields come out in a fixed order, comma-separated and unquoted; for example clientType a,
     * method m and everything else null give
     * {clientType:a,clientMac:null,clientPushId:null,project:null,method:m,data:null}.
     */
    @Override
    public String toString() {
        return "{" +
                "clientType:" + clientType +
                ",clientMac:" + clientMac +
                ",clientPushId:" + clientPushId +
                ",project:" + project +
                ",method:" + method +
                ",data:" + data +
                '}';
    }

    /**
     * 转换成以换行分隔的 key=value 字符串
     */
    public String getUrlEncodedParam() {
        // Every field is written as name=value plus a newline, in the same order as toString, so
        // the result always has six newline-terminated lines; values go in as they stand, so a
        // value that itself holds a newline adds an extra line to the text.
        StringBuilder b = new StringBuilder();
        b.append("clientType").append('=').append(this.clientType).append('\n');
        b.append("clientMac").append('=').append(this.clientMac).append('\n');
        b.append("clientPushId").append('=').append(this.clientPushId).append('\n');
        b.append("project").append('=').append(this.project).append('\n');
        b.append("method").append('=').append(this.method).append('\n');
        // data is appended as an Object, so StringBuilder writes null for a missing body and
        // otherwise the nested DataBean text, e.g.
        // data={optional:null,searchInfo:null,pageInfo:{pageSize:20,pageNo:1},orderInfo:null}.
        b.append("data").append('=').append(this.data).append('\n');
        return b.toString();
    }

    /**
     * Leaves every field null so the object can be filled afterwards through setters or field
     * access.
     */
    public BRMAlarmQueryAlarmsParam() {
    }

    /**
     * Stores the given references directly; data is kept as passed, so later changes to that
     * DataBean show up in this request's text.
     */
    public BRMAlarmQueryAlarmsParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    public String getClientMac() {
        return clientMac;
    }

    public void setClientMac(String clientMac) {
        this.clientMac = clientMac;
    }

    public String getClientPushId() {
        return clientPushId;
    }

    public void setClientPushId(String clientPushId) {
        this.clientPushId = clientPushId;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    /**
     * Query body whose toString is what both outer text forms embed for data; it delegates to the
     * three nested beans' own toString methods and prints null for any that is unset.
     */
    public static class DataBean implements Serializable {
        @Override
        public String toString() {
            return "{" +
                    "optional:" + optional +
                    ",searchInfo:" + searchInfo +
                    ",pageInfo:" + pageInfo +
                    ",orderInfo:" + orderInfo +
                    '}';
        }

        public DataBean() {
        }

        /**
         * Assigns the arguments as given with no copying, so the nested beans stay shared with the
         * caller.
         */
        public DataBean(String optional, SearchInfoBean searchInfo, PageInfoBean pageInfo, OrderInfoBean orderInfo) {
            this.optional = optional;
            this.searchInfo = searchInfo;
            this.pageInfo = pageInfo;
            this.orderInfo = orderInfo;
        }

        /**
         * Free-form string printed exactly as set; nothing here gives it a meaning or a default.
         */
        public String optional;
        public SearchInfoBean searchInfo;
        public PageInfoBean pageInfo;
        public OrderInfoBean orderInfo;

        public String getOptional() {
            return optional;
        }

        public void setOptional(String optional) {
            this.optional = optional;
        }

        public OrderInfoBean getOrderInfo() {
            return orderInfo;
        }

        public void setOrderInfo(OrderInfoBean orderInfo) {
            this.orderInfo = orderInfo;
        }

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public void setPageInfo(PageInfoBean pageInfo) {
            this.pageInfo = pageInfo;
        }

        public SearchInfoBean getSearchInfo() {
            return searchInfo;
        }

        public void setSearchInfo(SearchInfoBean searchInfo) {
            this.searchInfo = searchInfo;
        }


    }

    /**
     * Sort settings held as two plain strings and printed unchanged, e.g.
     * {orderType:x,direction:y}; nothing here restricts which values are allowed.
     */
    public static class OrderInfoBean implements Serializable {

        @Override
        public String toString() {
            return "{" +
                    "orderType:" + orderType +
                    ",direction:" + direction +
                    '}';
        }

        public OrderInfoBean() {
        }

        public OrderInfoBean(String orderType, String direction) {
            this.orderType = orderType;
            this.direction = direction;
        }

        public String orderType;
        public String direction;

        public String getDirection() {
            return direction;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }
    }

    /**
     * Paging settings kept as strings rather than numbers, so no range check or arithmetic happens
     * here; pageSize 20 and pageNo 1 print as {pageSize:20,pageNo:1}.
     */
    public static class PageInfoBean implements Serializable {
        @Override
        public String toString() {
            return "{" +
                    "pageSize:" + pageSize +
                    ",pageNo:" + pageNo +
                    '}';
        }

        public PageInfoBean() {
        }

        public PageInfoBean(String pageSize, String pageNo) {
            this.pageSize = pageSize;
            this.pageNo = pageNo;
        }

        public String pageSize;
        public String pageNo;

        public String getPageNo() {
            return pageNo;
        }

        public void setPageNo(String pageNo) {
            this.pageNo = pageNo;
        }

        public String getPageSize() {
            return pageSize;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }
    }

    /**
     * Filter criteria. Single-value filters print directly, while the five list filters
     * (deviceCodes, alarmStatus, alarmType, alarmGrade, handleStatus) go through listToString, so
     * a null or empty list prints as [].
     */
    public static class SearchInfoBean implements Serializable{
        @Override
        public String toString() {
            return "{" +
                    "alarmId:" + alarmId +
                    ",alarmCode:" + alarmCode +
                    ",orgCode:" + orgCode +
                    ",deviceCode:" + deviceCode +
                    ",deviceCodes:" + listToString(deviceCodes) +
                    ",channelId:" + channelId +
                    ",alarmStatus:" + listToString(alarmStatus) +
                    ",alarmType:" + listToString(alarmType) +
                    ",startAlarmDate:" + startAlarmDate +
                    ",endAlarmDate:" + endAlarmDate +
                    ",alarmGrade:" + listToString(alarmGrade) +
                    ",handleUser:" + handleUser +
                    ",startHandleDate:" + startHandleDate +
                    ",endHandleDate:" + endHandleDate +
                    ",handleStatus:" + listToString(handleStatus) +
                    '}';
        }

        /**
         * 将列表解析成字符串
         */
        public String listToString(List list) {
            // A null list and an empty list take the same branch and return []; otherwise each
            // element is turned into text with toString, so elements must be non-null.
            if (list != null && list.size() != 0) {
                StringBuffer result = new StringBuffer();
                result.append("[");
                // Each element is followed by a comma, so elements A and B first build the text
                // [A,B, with one comma too many.
                for (Object o : list) {
                    result.append(o.toString());
                    result.append(",");
                }
                // 去掉末尾多余的逗号
                result.delete(result.length() - 1, result.length());

                // The single-character delete before this line works because this branch only runs
                // with at least one element, so at least one comma was appended; [A,B, became [A,B
                // and the bracket now makes [A,B].
                result.append("]");
                return result.toString();
            } else {
                // Returned for both null and empty input, so the printed text cannot tell an unset
                // filter from an empty one.
                return "[]";
            }
        }

        public SearchInfoBean() {
        }

        /**
         * List filters arrive as raw List and are assigned to the List<String> fields without
         * copying or type checks; listToString only calls toString on elements, so printing works
         * whatever the element type.
         */
        public SearchInfoBean(String alarmId, String alarmCode, String orgCode, String deviceCode, List deviceCodes, String channelId, List alarmStatus, List alarmType, String startAlarmDate, String endAlarmDate, List alarmGrade, String handleUser, String startHandleDate, String endHandleDate, List handleStatus) {
            this.alarmId = alarmId;
            this.alarmCode = alarmCode;
            this.orgCode = orgCode;
            this.deviceCode = deviceCode;
            this.deviceCodes = deviceCodes;
            this.channelId = channelId;
            this.alarmStatus = alarmStatus;
            this.alarmType = alarmType;
            this.startAlarmDate = startAlarmDate;
            this.endAlarmDate = endAlarmDate;
            this.alarmGrade = alarmGrade;
            this.handleUser = handleUser;
            this.startHandleDate = startHandleDate;
            this.endHandleDate = endHandleDate;
            this.handleStatus = handleStatus;
        }

        public String alarmId;
        public String alarmCode;
        public String orgCode;
        public String deviceCode;
        /**
         * May be null; listToString then prints it the same as an empty list.
         */
        public List<String> deviceCodes;
        public String channelId;
        public List<String> alarmStatus;
        public List<String> alarmType;
        /**
         * Date bounds are held as strings with no format or order check here; start and end are
         * printed exactly as given.
         */
        public String startAlarmDate;
        public String endAlarmDate;
        public List<String> alarmGrade;
        public String handleUser;
        public String startHandleDate;
        public String endHandleDate;
        public List<String> handleStatus;

        public String getAlarmCode() {
            return alarmCode;
        }

        public void setAlarmCode(String alarmCode) {
            this.alarmCode = alarmCode;
        }

        public List<String> getAlarmGrade() {
            return alarmGrade;
        }

        /**
         * Takes a raw List like the other list setters, so the compiler does not check that
         * elements are strings, yet getAlarmGrade returns the same object typed as List<String>.
         */
        public void setAlarmGrade(List alarmGrade) {
            this.alarmGrade = alarmGrade;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        public List<String> getAlarmStatus() {
            return alarmStatus;
        }

        public void setAlarmStatus(List alarmStatus) {
            this.alarmStatus = alarmStatus;
        }

        public List<String> getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(List alarmType) {
            this.alarmType = alarmType;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public List<String> getDeviceCodes() {
            return deviceCodes;
        }

        public void setDeviceCodes(List deviceCodes) {
            this.deviceCodes = deviceCodes;
        }

        public String getEndAlarmDate() {
            return endAlarmDate;
        }

        public void setEndAlarmDate(String endAlarmDate) {
            this.endAlarmDate = endAlarmDate;
        }

        public String getEndHandleDate() {
            return endHandleDate;
        }

        public void setEndHandleDate(String endHandleDate) {
            this.endHandleDate = endHandleDate;
        }

        public List<String> getHandleStatus() {
            return handleStatus;
        }

        public void setHandleStatus(List handleStatus) {
            this.handleStatus = handleStatus;
        }

        public String getHandleUser() {
            return handleUser;
        }

        public void setHandleUser(String handleUser) {
            this.handleUser = handleUser;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public String getStartAlarmDate() {
            return startAlarmDate;
        }

        public void setStartAlarmDate(String startAlarmDate) {
            this.startAlarmDate = startAlarmDate;
        }

        public String getStartHandleDate() {
            return startHandleDate;
        }

        public void setStartHandleDate(String startHandleDate) {
            this.startHandleDate = startHandleDate;
        }


    }
}
