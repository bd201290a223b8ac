/*
 * Collects the parameters of one face snapshot search as text fields. Every field except
 * channelIds starts out null, and there are plain getters and setters. Nothing checks that the
 * picture fields and the feature fields are used apart, or that beginTime is not after endTime.
 */
package com.android.business.entity.fcs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search of face snapshots: the channels, the time span (seconds), and either a picture
 * (imageData, with a similarity threshold in percent) or features (age span, gender). page and
 * pageSize page the result; pageByTime is the time of the first result of the first page.
 */
public class RecordSearchInfo implements Serializable {
    /**
     * Starts as an empty list, so getChannelIds is non-null until setChannelIds stores another
     * value. The setter keeps the caller's own list, so later changes to that list show here.
     */
    private List<String> channelIds = new ArrayList<>();
    /**
     * beginTime and endTime are seconds held as text, and no ordering between them is enforced.
     */
    private String beginTime;
    private String endTime;
    /**
     * The age bounds are text, for example "20" and "30"; whether the ends are inclusive is not
     * fixed by this class.
     */
    private String beginAge;
    private String endAge;
    private String gender;
    private String optional;
    /**
     * The threshold is a percent held as text, for example "80"; it matters only for picture
     * searches, when imageData is set.
     */
    private String similarity;
    private String imageData;
    private String localPicPath;
    /**
     * page and pageSize are text, for example "1" and "20". Keep pageByTime the same while moving
     * through the pages of one search, because it belongs to the first page's first result.
     */
    private String page;
    private String pageSize;
    private String pageByTime;

    public List<String> getChannelIds() {
        return channelIds;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBeginAge() {
        return beginAge;
    }

    public void setBeginAge(String beginAge) {
        this.beginAge = beginAge;
    }

    public String getEndAge() {
        return endAge;
    }

    public void setEndAge(String endAge) {
        this.endAge = endAge;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOptional() {
        return optional;
    }

    public void setOptional(String optional) {
        this.optional = optional;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getLocalPicPath() {
        return localPicPath;
    }

    public void setLocalPicPath(String localPicPath) {
        this.localPicPath = localPicPath;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageByTime() {
        return pageByTime;
    }

    public void setPageByTime(String pageByTime) {
        this.pageByTime = pageByTime;
    }
}
