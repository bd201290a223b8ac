/*
 * Public data holder pairing an alarm's video address with its picture addresses.
 */
package com.android.business.entity;

import java.util.List;

public class ActiveSafetyAlarmInfo {

    /**
     * 报警视频地址
     */
    public String videoUrl;
    /**
     * 图片地址
     */
    public List<String> pictureList;

}
