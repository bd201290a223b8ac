package com.android.business.entity;

import java.util.List;

/**
 * All fields are public with no initializers. Strings and both link lists are null until assigned.
 */
public class BaseAlarmMsgInfo extends DataInfo {

    public String deviceCode;//dpsdk alarm使用
    public String deviceName;//dpsdk alarm使用
    public String channelCode;//dpsdk alarm使用
    public String channelName;//dpsdk alarm使用
    public int alarmType;//dpsdk alarm使用
    public int level;//dpsdk alarm使用
    public long alarmDate;//dpsdk alarm使用
    public String alarmCode;//dpsdk alarm使用
    public int eventType;//dpsdk alarm使用
    public String alarmID;//dpsdk alarm使用
    public int alarmGrade;//dpsdk alarm使用
    public int alarmStat;//dpsdk alarm使用
    public String handleUser;//dpsdk alarm使用
    public String handleStatus;//dpsdk alarm使用
    public String comment;//dpsdk alarm使用
    public String alarmPicture;//dpsdk alarmInfo
    public List<LinkVideoChannel> linkVideoChannels;//dpsdk alarmInfo
    public List<LinkRealMonitor> linkRealMonitors;//dpsdk alarmInfo


    /**
     * A numeric id, separate from the string alarmID above.
     */
    public long id;
    public String strDeviceID;
    public int nodeType;//1、2、3=矩阵node，设备，通道
    public int unitType;//设备类型
    public int nChannel;//通道号索引
    public String alarmSourceName;//报警源.DoorEntrance为门名称
    public long time;// unix 时间戳
    public String message; // 显示内容

    public String nodeCode;

    static public class AlarmPicture {
    }

    /**
     * planId is a String here, while AlarmMessageInfo keeps planId as an int.
     */
    static public class LinkRealMonitor {
        public String id;
        public String channelCode;
        public String parentCode;
        public String orgCode;
        public String planId;
        public String linkSource;
    }

    static public class LinkVideoChannel {
        public String streamType;
        public String channelId;
        public String channelName;
    }

}
