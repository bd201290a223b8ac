/*
 * Carries the request fields for an alarm-list query: five top-level strings plus a DataBean body
 * that nests SearchInfoBean filters, PageInfoBean paging and OrderInfoBean sorting. Objects are
 * filled through constructors, setters or public fields and then turned into text. toString yields
 * one brace-wrapped key:value line, while getUrlEncodedParam yields newline-separated key=value
 * lines whose data line embeds DataBean.toString. That call chains into each nested bean's
 * toString, and SearchInfoBean prints its six list filters through listToString, so the whole
 * request becomes one nested string. Nothing here validates values or supplies defaults.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class V8BRMAlarmQueryAlarmsParam implements Serializable {

    /**
     * The public fields and the getters and setters share storage, so either may be used; anything
     * left unset stays null and prints as null in both text forms.
     */
    public String clientType;
    public String clientMac;
    public String clientPushId;
    public String project;
    public String method;
    /**
     * Request body; when null, both text forms print it as null rather than skipping it.
     */
    public DataBean data;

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
     * 转换成以换行分隔的 key=value 字符串
     */
    public String getUrlEncodedParam() {
        // Writes six name=value lines, each ending in a newline, in the same order as toString;
        // values are appended as they stand, so an embedded newline would add an extra line.
        StringBuilder b = new StringBuilder();
        b.append("clientType").append('=').append(this.clientType).append('\n');
        b.append("clientMac").append('=').append(this.clientMac).append('\n');
        b.append("clientPushId").append('=').append(this.clientPushId).append('\n');
        b.append("project").append('=').append(this.project).append('\n');
        b.append("method").append('=').append(this.method).append('\n');
        // data goes through StringBuilder.append(Object), which writes null for a missing body and
        // otherwise the nested text, e.g.
        // data={optional:null,searchInfo:null,pageInfo:{pageSize:20,pageNo:1,currentPageNo:1},orderInfo:null}.
        b.append("data").append('=').append(this.data).append('\n');
        return b.toString();
    }

    @Override
    public String toString() {
        // Values are unquoted and separated by commas; clientType a with all else null prints
        // {clientType:a,clientMac:null,clientPushId:null,project:null,method:null,data:null}.
        return "{" +
                "clientType:" + clientType +
                ",clientMac:" + clientMac +
                ",clientPushId:" + clientPushId +
                ",project:" + project +
                ",method:" + method +
                ",data:" + data +
                '}';
    }

    public V8BRMAlarmQueryAlarmsParam() {
    }

    /**
     * References are stored as passed, so changes made later to the given DataBean appear in this
     * request's text.
     */
    public V8BRMAlarmQueryAlarmsParam(String clientType, String clientMac, String clientPushId, String project, String method, DataBean data) {
        this.clientType = clientType;
        this.clientMac = clientMac;
        this.clientPushId = clientPushId;
        this.project = project;
        this.method = method;
        this.data = data;
    }

    /**
     * Body of the request; its toString is the text both outer forms use for data, and it prints
     * each of its three nested beans through their own toString, or null when unset.
     */
    public static class DataBean implements Serializable{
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
         * Arguments are assigned without copying, so the nested beans remain shared with the
         * caller.
         */
        public DataBean(String optional, SearchInfoBean searchInfo, PageInfoBean pageInfo, OrderInfoBean orderInfo) {
            this.optional = optional;
            this.searchInfo = searchInfo;
            this.pageInfo = pageInfo;
            this.orderInfo = orderInfo;
        }

        /**
         * Free-form string printed exactly as set; nothing here interprets it.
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
     * Sort settings as two strings printed unchanged, e.g. {orderType:x,direction:y}; the allowed
     * values are not checked here.
     */
    public static class OrderInfoBean implements Serializable{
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
     * Paging values are strings, so no numeric parsing or bounds check happens here; pageSize 20,
     * pageNo 1 and currentPageNo 1 print as {pageSize:20,pageNo:1,currentPageNo:1}.
     */
    public static class PageInfoBean implements Serializable{
        @Override
        public String toString() {
            return "{" +
                    "pageSize:" + pageSize +
                    ",pageNo:" + pageNo +
                    ",currentPageNo:" + currentPageNo +
                    '}';
        }

        public PageInfoBean() {
        }

        /**
         * The argument order is pageSize, pageNo, currentPageNo, all strings, so the compiler
         * cannot catch two swapped arguments; nothing here keeps pageNo and currentPageNo in step.
         */
        public PageInfoBean(String pageSize, String pageNo, String currentPageNo) {
            this.pageSize = pageSize;
            this.pageNo = pageNo;
            this.currentPageNo = currentPageNo;
        }

        public String pageSize;
        public String pageNo;
        public String currentPageNo;

        public String getCurrentPageNo() {
            return currentPageNo;
        }

        public void setCurrentPageNo(String currentPageNo) {
            this.currentPageNo = currentPageNo;
        }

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
     * Filter criteria. Single values print directly, and the six list filters (deviceCodes,
     * alarmStatus, alarmType, alarmGrade, handleStatus, alarmIds) go through listToString so that
     * null and empty lists both print as [].
     */
    public static class SearchInfoBean implements Serializable{
        @Override
        public String toString() {
            // alarmDate and alarmIds come last, after handleStatus, so any code that reads this
            // text by position sees them at the end.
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
                    ",alarmDate:" + alarmDate +
                    ",alarmIds:" + listToString(alarmIds) +
                    '}';
        }

        /**
         * 将列表解析成字符串
         */
        public String listToString(List list) {
            // Null and empty lists share the [] branch; in the other branch each element is
            // converted with toString, so no element may be null.
            if (list != null && list.size() != 0) {
                StringBuffer result = new StringBuffer();
                result.append("[");
                // A comma follows every element, so a list of 1 and 2 first builds [1,2, before
                // one character is removed.
                for (Object o : list) {
                    result.append(o.toString());
                    result.append(",");
                }
                // 去掉末尾多余的逗号
                result.delete(result.length() - 1, result.length());

                // The earlier delete of one character relies on this branch having at least one
                // element and therefore at least one comma; [1,2, became [1,2 and the bracket
                // gives [1,2].
                result.append("]");
                return result.toString();
            } else {
                // Used for both null and empty input, so the printed filter looks the same whether
                // it was unset or set to an empty list.
                return "[]";
            }
        }

        public SearchInfoBean() {
        }

        /**
         * Takes seventeen arguments in field order, eleven strings and six raw Lists, and assigns
         * them without copying; because most positions are strings, a misplaced argument is not
         * caught by the compiler.
         */
        public SearchInfoBean(String alarmId, String alarmCode, String orgCode, String deviceCode, List deviceCodes, String channelId, List alarmStatus, List alarmType, String startAlarmDate, String endAlarmDate, List alarmGrade, String handleUser, String startHandleDate, String endHandleDate, List handleStatus, String alarmDate, List alarmIds) {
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
            this.alarmDate = alarmDate;
            this.alarmIds = alarmIds;
        }

        public String alarmId;
        public String alarmCode;
        public String orgCode;
        public String deviceCode;
        /**
         * List filters may stay null; listToString prints them as [].
         */
        public List<String> deviceCodes;
        public String channelId;
        public List<String> alarmStatus;
        public List<String> alarmType;
        /**
         * Date bounds are plain strings with no parsing, format check or start-before-end check
         * here; they print exactly as given.
         */
        public String startAlarmDate;
        public String endAlarmDate;
        public List<String> alarmGrade;
        public String handleUser;
        public String startHandleDate;
        public String endHandleDate;
        public List<String> handleStatus;
        /**
         * A single date string held next to the start and end ranges; nothing here checks how it
         * relates to them.
         */
        public String alarmDate;
        /**
         * Held and printed independently of alarmId; both may be set at once, and neither affects
         * the other.
         */
        public List<String> alarmIds;

        public String getAlarmCode() {
            return alarmCode;
        }

        public void setAlarmCode(String alarmCode) {
            this.alarmCode = alarmCode;
        }

        public String getAlarmDate() {
            return alarmDate;
        }

        public void setAlarmDate(String alarmDate) {
            this.alarmDate = alarmDate;
        }

        public List<String> getAlarmGrade() {
            return alarmGrade;
        }

        public void setAlarmGrade(List alarmGrade) {
            this.alarmGrade = alarmGrade;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        public List<String> getAlarmIds() {
            return alarmIds;
        }

        /**
         * Accepts a raw List, so element types are not checked at compile time, though getAlarmIds
         * returns the same object typed as List<String>.
         */
        public void setAlarmIds(List alarmIds) {
            this.alarmIds = alarmIds;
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
