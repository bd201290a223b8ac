/*
 * A serializable bean that carries one visitor, with every value kept as text, status and times
 * included. The pass data sits in a nested VisitorAuthInfo, which is Serializable too, so the
 * whole visitor serializes in one piece.
 */
package com.android.business.entity;

import java.io.Serializable;

/**
 * A visitor as the platform holds it. status: "0" invited, "1" arrived, "2" registration
 * finished, "3" invalid. The expected times are seconds since 1970, as text. idType indexes the
 * card types of VisitorDictsValue.
 */
public class VisitorInfo implements Serializable {
    private String visitorId;
    private String visitorName;
    private String tel;
    private String plateNo;
    /**
     * idType holds an index as text, so it must be parsed to a number before it can pick a card
     * type.
     */
    private String idType;
    private String idNum;
    /**
     * Status is text, so checks must use string equality: "1".equals(status) is true for an
     * arrived visitor and stays false, without throwing, when status is null.
     */
    private String status;
    /**
     * Both expected times are decimal seconds as text. For example, "7200" means two hours after
     * the epoch, and Long.parseLong throws on null or non-digit text.
     */
    private String expectArrivalTime;
    private String expectLeaveTime;
    private String visitReason;
    /**
     * This is null until set, which a visitor without a pass would show.
     */
    private VisitorAuthInfo authInfo;

    public String getVisitorId() {
        return visitorId;
    }

    public void setVisitorId(String visitorId) {
        this.visitorId = visitorId;
    }

    public String getVisitorName() {
        return visitorName;
    }

    public void setVisitorName(String visitorName) {
        this.visitorName = visitorName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getPlateNo() {
        return plateNo;
    }

    public void setPlateNo(String plateNo) {
        this.plateNo = plateNo;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getIdNum() {
        return idNum;
    }

    public void setIdNum(String idNum) {
        this.idNum = idNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExpectArrivalTime() {
        return expectArrivalTime;
    }

    public void setExpectArrivalTime(String expectArrivalTime) {
        this.expectArrivalTime = expectArrivalTime;
    }

    public String getExpectLeaveTime() {
        return expectLeaveTime;
    }

    public void setExpectLeaveTime(String expectLeaveTime) {
        this.expectLeaveTime = expectLeaveTime;
    }

    public String getVisitReason() {
        return visitReason;
    }

    public void setVisitReason(String visitReason) {
        this.visitReason = visitReason;
    }

    public VisitorAuthInfo getAuthInfo() {
        return authInfo;
    }

    public void setAuthInfo(VisitorAuthInfo authInfo) {
        this.authInfo = authInfo;
    }
}
