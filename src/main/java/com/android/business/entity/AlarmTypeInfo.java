/*
 * Pairs a numeric alarm type id with its display name. The no-argument constructor leaves the id
 * at 0 and the name null, while the two-argument constructor sets both.
 */
package com.android.business.entity;

public class AlarmTypeInfo {
    private int alarmTypeId;    //报警类型id
    private String alarmName;   //报警类型名称

    public AlarmTypeInfo() {
    }

    public String getAlarmName() {
        return alarmName;
    }

    public int getAlarmTypeId() {
        return alarmTypeId;
    }

    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    public void setAlarmTypeId(int alarmTypeId) {
        this.alarmTypeId = alarmTypeId;
    }

    public AlarmTypeInfo(int alarmTypeId, String alarmName) {
        this.alarmTypeId = alarmTypeId;
        this.alarmName = alarmName;
    }

    /**
     * Two locale tag strings kept as constants; nothing in this class reads them.
     */
    public static class Language {
        public static final String zh_CN = "zh_CN";
        public static final String en_US = "en_US";
    }
}
