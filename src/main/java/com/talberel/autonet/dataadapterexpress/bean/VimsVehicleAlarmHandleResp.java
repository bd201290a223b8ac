/*
 * Holds the reply to an alarm-handling request: status code, result text, a total count, a success
 * flag and a message, with getters, setters and a brace-wrapped toString for logging. The no-arg
 * constructor leaves these at null, 0 and false.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * <p>Description: 请求告警处理响应 </p>
 */
@Keep
public class VimsVehicleAlarmHandleResp implements Serializable {
    public String statusCode;
    public String result;
    /**
     * Primitive, so an unset total reads as 0 rather than null.
     */
    public long total;
    /**
     * An unset flag reads as false, the same as an explicit failure.
     */
    public boolean success;
    public String message;

    public VimsVehicleAlarmHandleResp() {
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public boolean getSuccess() {
        return success;
    }

    public long getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    /**
     * Fields appear in declaration order, comma-separated, e.g.
     * {statusCode:200,result:null,total:0,success:true,message:ok}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        sb.append("statusCode:").append(statusCode).append(",");
        sb.append("result:").append(result).append(",");
        sb.append("total:").append(total).append(",");
        sb.append("success:").append(success).append(",");
        sb.append("message:").append(message);
        sb.append("}");
        return sb.toString();
    }

    public VimsVehicleAlarmHandleResp(String statusCode, String result, long total, boolean success, String message) {
        super();
        this.statusCode = statusCode;
        this.result = result;
        this.total = total;
        this.success = success;
        this.message = message;
    }
}
