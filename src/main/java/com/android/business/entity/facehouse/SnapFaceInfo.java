/*
 * Holds one face snapshot record as string fields with plain getters and setters. There is no
 * logic, so nothing checks formats or keeps the fields consistent, and any field may be null. It
 * is Serializable but, unlike the person record, not Cloneable.
 */
package com.android.business.entity.facehouse;

import java.io.Serializable;

/**
 * A face snapshot taken by a channel: the face crop (faceImgUrl), the whole picture (imgUrl,
 * pictureUrl), when (beginTime, seconds) and the attributes the platform read from it. similarity
 * (percent) is set on search results.
 */
public class SnapFaceInfo implements Serializable {
    private String channelId;
    private String channelName;
    /**
     * Seconds held as text; parse it and multiply by 1000 for an API that takes milliseconds, so
     * "60" becomes 60000.
     */
    private String beginTime;
    private String faceImgUrl;
    private String imgUrl;
    private String pictureUrl;
    /**
     * age through mask hold the platform's readings as text; nothing in this class maps those
     * codes to display values or checks their range.
     */
    private String age;
    private String gender;
    private String glasses;
    private String emotion;
    private String beard;
    private String mask;
    /**
     * Held as text, so parse it before sorting or comparing: as strings "9" sorts after "10".
     */
    private String similarity;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getFaceImgUrl() {
        return faceImgUrl;
    }

    public void setFaceImgUrl(String faceImgUrl) {
        this.faceImgUrl = faceImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGlasses() {
        return glasses;
    }

    public void setGlasses(String glasses) {
        this.glasses = glasses;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getBeard() {
        return beard;
    }

    public void setBeard(String beard) {
        this.beard = beard;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getSimilarity() {
        return similarity;
    }

    public void setSimilarity(String similarity) {
        this.similarity = similarity;
    }
}
