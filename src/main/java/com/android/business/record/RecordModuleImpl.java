/*
 * Runs record queries through the data adapter. Each list query passes its result through keep(),
 * which replaces the held records, so getRecord and getAllRecord read the latest list.
 * queryRecordDate turns the platform's per-day string into one flag per day, and every cloud call
 * throws ERROR_NOT_SUPPORTED.
 */
package com.android.business.record;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.ActiveSafetyAlarmInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.RecordInfo.RecordEventType;
import com.android.business.entity.RecordInfo.RecordResource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import exception.BusinessException;

/**
 * 录像模块实现: asks the platform through the data adapter and keeps the records found last, by
 * file name. Cloud storage has no call on this platform.
 */
public class RecordModuleImpl implements RecordModuleInterface {

    /**
     * Code of the BusinessException for the queries this platform has no call for.
     */
    public static final int ERROR_NOT_SUPPORTED = 10;

    /**
     * Maps file name to record, holding only the latest list query; the order follows the
     * platform's list.
     */
    private final Map<String, RecordInfo> records = new LinkedHashMap<>();

    /**
     * The Instance holder is initialized on the first call, so the single instance is created
     * lazily and only once.
     */
    public static RecordModuleImpl getInstance() {
        return Instance.instance;
    }

    private RecordModuleImpl() {
    }

    @Override
    public List<RecordInfo> queryRecord(String channelUuid, RecordResource resource, RecordEventType type, long beginTime,
                                        long endTime, RecordInfo.StreamType streamType) throws BusinessException {
        return keep(DataAdapterImpl.getInstance().queryRecord(channelUuid, resource, type, beginTime, endTime, streamType));
    }

    @Override
    public List<RecordInfo> queryRecord(String channelUuid, RecordResource resource, RecordEventType type, long beginTime,
                                        long endTime, RecordInfo.StreamType streamType, int subordinateQuery) throws BusinessException {
        // Gives the same result as the six-argument query, so it also replaces the held records.
        return queryRecord(channelUuid, resource, type, beginTime, endTime, streamType);
    }

    @Override
    public List<RecordInfo> queryRecordForAlarmLink(String channelUuid, RecordResource resource, RecordEventType type, long beginTime,
                                                    long endTime, RecordInfo.StreamType streamType) throws BusinessException {
        return queryRecord(channelUuid, resource, type, beginTime, endTime, streamType);
    }

    /**
     * One flag a day of the month: true where the platform reports records ("1").
     */
    @Override
    public boolean[] queryRecordDate(String channelUuid, RecordResource resource, RecordEventType type, int year, int month) throws BusinessException {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months start at 0, so month 2 becomes 1. After clear(), this is midnight of day
        // 1 in the default time zone, sent to the adapter in seconds.
        calendar.set(year, month - 1, 1);
        String days = DataAdapterImpl.getInstance().queryRecordDate(channelUuid, resource, type, calendar.getTimeInMillis() / 1000);
        // Sized by the month's real length, e.g. 28 or 29 for month 2. A shorter reply leaves the
        // remaining days false, extra characters are ignored, and a null reply gives all false.
        boolean[] mask = new boolean[calendar.getActualMaximum(Calendar.DAY_OF_MONTH)];
        for (int i = 0; days != null && i < mask.length && i < days.length(); i++) {
            mask[i] = days.charAt(i) == '1';
        }
        return mask;
    }

    @Override
    public boolean[] QueryMask(String channelUuid, int year, int month) throws BusinessException {
        return queryRecordDate(channelUuid, RecordResource.Device, RecordEventType.All, year, month);
    }

    @Override
    public boolean[] QueryCloudMask(String channelUuid, int year, int month) throws BusinessException {
        // QueryCloudMask, queryCloud and queryCloudNext all throw with this code, so callers get
        // an exception, not an empty result.
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public List<RecordInfo> queryCloud(String channelUuid, long beginTime, long endTime, RecordEventType type) throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public List<RecordInfo> queryCloudNext() throws BusinessException {
        throw new BusinessException(ERROR_NOT_SUPPORTED);
    }

    @Override
    public List<RecordInfo> queryDss(String channelUuid, long beginTime, long endTime, int streamType, int queryType) throws BusinessException {
        RecordInfo.StreamType[] types = RecordInfo.StreamType.values();
        // streamType is an index into the StreamType constants; a negative or too-large value,
        // e.g. -1, falls back to All_Type.
        return queryRecord(channelUuid, RecordResource.All, RecordEventType.All, beginTime, endTime,
                streamType >= 0 && streamType < types.length ? types[streamType] : RecordInfo.StreamType.All_Type);
    }

    @Override
    public List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException {
        return keep(DataAdapterImpl.getInstance().queryAlarmRecord(alarmId));
    }

    @Override
    public ActiveSafetyAlarmInfo getActiveSafetyAlarmRecord(String alarmId) throws BusinessException {
        // Returned as is; safety alarm records are not kept in the record map.
        return DataAdapterImpl.getInstance().getActiveSafetyAlarmRecord(alarmId);
    }

    /**
     * Clears before adding, so the held records match the last list. A repeated file name keeps
     * the later record, while the list returned is the adapter's own, duplicates included. If the
     * adapter throws, keep is never reached and the previous records stay.
     */
    private synchronized List<RecordInfo> keep(List<RecordInfo> list) {
        records.clear();
        for (RecordInfo info : list) {
            records.put(info.getFileName(), info);
        }
        return list;
    }

    @Override
    public synchronized List<RecordInfo> getAllRecord() {
        // Returns a copy in insertion order, taken under the lock that keep and clear also use.
        return new ArrayList<>(records.values());
    }

    @Override
    public synchronized RecordInfo getRecord(String fileName) {
        return records.get(fileName);
    }

    @Override
    public synchronized void clear() {
        records.clear();
    }

    private static class Instance {
        static RecordModuleImpl instance = new RecordModuleImpl();
    }
}
