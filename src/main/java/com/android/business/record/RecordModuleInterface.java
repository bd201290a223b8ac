/*
 * Declares the record module's queries, all of which can fail with BusinessException. Device-side
 * record lists take a channel, a record source, an event type, a time range and a stream type;
 * cloud and DSS queries each have their own methods. The boolean-array methods answer for one
 * channel and one year and month. Records can also be looked up by alarm id or by file name.
 */
package com.android.business.record;

import com.android.business.entity.ActiveSafetyAlarmInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.RecordInfo.RecordEventType;
import com.android.business.entity.RecordInfo.RecordResource;

import java.util.List;

import exception.BusinessException;

/**
 * 录像模块: the records of a channel and their month masks, the records of an alarm, and the
 * records found last.
 */
public interface RecordModuleInterface {

    List<RecordInfo> queryRecord(String channelUuid, RecordResource resource, RecordEventType type, long beginTime,
                                 long endTime, RecordInfo.StreamType streamType) throws BusinessException;

    /**
     * Same parameters as the overload above, plus the int subordinateQuery flag, which is passed
     * through to the implementation.
     */
    List<RecordInfo> queryRecord(String channelUuid, RecordResource resource, RecordEventType type, long beginTime,
                                 long endTime, RecordInfo.StreamType streamType, int subordinateQuery) throws BusinessException;

    /**
     * Same parameters as queryRecord, under a separate name for records fetched while linking an
     * alarm.
     */
    List<RecordInfo> queryRecordForAlarmLink(String channelUuid, RecordResource resource, RecordEventType type, long beginTime,
                                             long endTime, RecordInfo.StreamType streamType) throws BusinessException;

    boolean[] queryRecordDate(String channelUuid, RecordResource resource, RecordEventType type, int year, int month) throws BusinessException;

    boolean[] QueryMask(String channelUuid, int year, int month) throws BusinessException;

    boolean[] QueryCloudMask(String channelUuid, int year, int month) throws BusinessException;

    List<RecordInfo> queryCloud(String channelUuid, long beginTime, long endTime, RecordEventType type) throws BusinessException;

    /**
     * Takes no arguments, so what it continues from is decided entirely by the implementing class.
     */
    List<RecordInfo> queryCloudNext() throws BusinessException;

    List<RecordInfo> queryDss(String channelUuid, long beginTime, long endTime, int streamType, int queryType) throws BusinessException;

    List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException;

    ActiveSafetyAlarmInfo getActiveSafetyAlarmRecord(String alarmId) throws BusinessException;

    /**
     * getAllRecord, getRecord and clear take no channel, so they work on whatever records the
     * implementation holds.
     */
    List<RecordInfo> getAllRecord() throws BusinessException;

    RecordInfo getRecord(String fileName) throws BusinessException;

    void clear() throws BusinessException;
}
