/*
 * Paged ADAS alarm query: device codes, a time span, alarm types, grade and handling state
 * filters, and page and page size.
 */
package com.talberel.autonet.dataadapterexpress.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * ADAS报警查询请求参数 (times in epoch seconds)
 */
@Keep
public class VimsAdasAlarmListParam implements Serializable {
    public List<String> deviceCodeList;
    public long startTime;
    public long endTime;
    public List<Integer> alarmTypeList;
    public String alarmGrade;
    public String handleStat;
    public int page;
    public int pageSize;
}
