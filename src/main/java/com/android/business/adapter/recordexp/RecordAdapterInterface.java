package com.android.business.adapter.recordexp;

import com.android.business.entity.ActiveSafetyAlarmInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.RecordInfo.RecordEventType;
import com.android.business.entity.RecordInfo.RecordResource;
import com.android.business.entity.RecordInfo.StreamType;

import java.util.List;

import exception.BusinessException;

/**
 * Record lookups by alarm, by month and by time range. In RecordAdapterImpl, queryRecord sorts its
 * result by start time, QueryAlarmRecord keeps the server's order, and QueryRecordDate takes
 * calendarTime in seconds.
 */
public interface RecordAdapterInterface {
    /**查询数据报警数据
     */
    public List<RecordInfo> QueryAlarmRecord(String alarmId)
            throws BusinessException;

    /**
     * 查询主动安全报警数据
     * @param alarmId alarm_id字段值
     * @return ActiveSafetyAlarmInfo对象
     */
    public ActiveSafetyAlarmInfo getActiveSafetyAlarmRecord(String alarmId)
            throws BusinessException;

    /**
     * 查询录像分布情况
     *
     * @param deviceId
     *            设备Id
     * @param recordSource
     *            录像来源
     * @param recordType
     *            录像类型
     * @param calendarTime
     *            查询录像月份
     * @return 录像分布
     */
    public String QueryRecordDate(String deviceId,
            RecordResource recordSource, RecordEventType recordType, long calendarTime)
            throws BusinessException;

    /**
     * 查询设备录像文件列表
     *
     * @param deviceId
     *            设备id
     * @param recordSource
     *            录像来源
     * @param recordType
     *            录像类型
     * @param startTime
     *            起始时间
     * @param endTime
     *            结束时间
     * @param streamType 码流类型
     * @return 录像列表
     */
    public List<RecordInfo> queryRecord(String deviceId,
            RecordResource recordSource, RecordEventType recordType,long startTime,
            long endTime, StreamType streamType) throws BusinessException;
}
