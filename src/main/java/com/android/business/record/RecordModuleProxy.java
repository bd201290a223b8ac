/*
 * Exposes record queries of one shared RecordModuleInterface, taken from RecordModuleImpl when the
 * single proxy is built, as handler-driven tasks. Each Asyn method wraps one or more module calls
 * in a BusinessTask created with the caller's MessageHandler and reports results as handler
 * messages. Single-result queries send message 1 with their result. The cloud, DSS and merged-mask
 * queries send data as message 3 and finish with message 4. clear, getAllRecord and getRecord call
 * the module directly instead.
 */
package com.android.business.record;

import com.android.business.entity.RecordInfo;
import com.android.business.entity.RecordInfo.RecordEventType;
import com.android.business.entity.RecordInfo.RecordResource;

import java.util.Arrays;
import java.util.List;

import exception.BusinessException;
import task.BusinessTask;
import messagehandler.MessageHandler;
import logger.Logger;

public class RecordModuleProxy {
    /**
     * Assigned once, in the private constructor; every method delegates to it.
     */
    private RecordModuleInterface recordModule = null;

    /**
     * Returns the proxy held by Instance; the JVM initializes that holder class once, on first
     * use, so every call gets the same object.
     */
    public static RecordModuleProxy getInstance() {
        return Instance.instance;
    }

    /***
     * 云录像列表 查询
     *
     * @param chnlUuid
     * @param begin
     * @param end
     * @param recordFlag
     * @param handle
     */
    public void AsynCloudQuery(final String chnlUuid, final long begin, final long end, final RecordEventType recordFlag, final MessageHandler handle) {
        // Pages through cloud records: every page, the first and any null one included, goes out
        // as message 3, and message 4 is sent once paging stops.
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                List<RecordInfo> total = recordModule.queryCloud(chnlUuid, begin, end, recordFlag);
                handle.obtainMessage(3, total).sendToTarget();

                // A page of 15 or more entries is taken to mean more may follow, so queryCloudNext
                // is called; e.g. pages of 15, 15 then 7 give three message-3 sends before message
                // 4. The loop also ends on a null page or when handle.canRun() returns false.
                while (total != null && total.size() >= 15 && handle.canRun()) {
                    total = recordModule.queryCloudNext();
                    handle.obtainMessage(3, total).sendToTarget();
                }
                handle.sendEmptyMessage(4);
            }
        };
    }

    /***
     * 查询所有录像 掩码（云录像与设备本地录像合并）
     */
    public void AsynQueryAllMask(final String chnlUuid, final int year, final int month, final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // Each query has its own try block so a failure in one still lets the other run; a
                // failed cloud query leaves availables null.
                boolean[] availables = null;
                boolean[] availableLocal = null;
                try {
                    availables = recordModule.QueryCloudMask(chnlUuid, year, month);
                } catch (BusinessException e) {
                    Logger.e("AsynQueryAllMask QueryCloudMask BusinessException");
                    e.printStackTrace();
                } catch (Exception e) {
                    Logger.e("AsynQueryAllMask QueryCloudMask error");
                    e.printStackTrace();
                }
                // The raw cloud mask, possibly null, is sent as message 3 before the local query
                // starts.
                handle.obtainMessage(3, availables).sendToTarget();
                // Default of 31 false days, kept if QueryMask throws, so the merge below still has
                // an array to read.
                availableLocal = new boolean[31];
                Arrays.fill(availableLocal, false);

                try {
                    availableLocal = recordModule.QueryMask(chnlUuid, year, month);
                } catch (BusinessException e) {
                    Logger.e("AsynQueryAllMask QueryMask BusinessException");
                    e.printStackTrace();
                } catch (Exception e) {
                    Logger.e("AsynQueryAllMask QueryMask error");
                    e.printStackTrace();
                }
                // The merged length is the longer of the two arrays, or the local length when
                // there is no cloud mask; e.g. cloud 30 and local 31 gives 31.
                int length = availableLocal.length;
                if (null == availables) {
                    ;
                } else if (availableLocal.length > availables.length) {
                    length = availableLocal.length;
                } else {
                    length = availables.length;
                }

                boolean[] temp = new boolean[length];

                for (int i = 0; i < length; ++i) {
                    // A day is set when either source marks it; indexes past the end of the
                    // shorter array count as false, and the length checks keep reads in range.
                    if ((availableLocal.length > i && availableLocal[i])
                            || (null != availables && availables.length > i && availables[i])) {
                        temp[i] = true;
                    } else {
                        temp[i] = false;
                    }
                }
                // Message 4 carries the merged mask.
                handle.obtainMessage(4, temp).sendToTarget();
            }
        };
    }

    /***
     * 异步查询云录像 掩码
     *
     * @param chnlUuid
     * @param year
     * @param month
     * @param handle
     */
    public void AsynQueryCloundMask(final String chnlUuid, final int year, final int month, final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean[] availables = recordModule.QueryCloudMask(chnlUuid, year, month);
                // Message 1 is sent only for a non-null mask, so on null the handler gets no data
                // message from this task.
                if (null != availables)
                    handle.obtainMessage(1, availables).sendToTarget();
            }
        };
    }

    /***
     * DSS record list query
     *
     * @param chnlUuid
     * @param begin
     * @param end
     * @param streamType
     * @param queryType
     * @param handle
     */
    public void AsynQueryDSS(final String chnlUuid, final long begin, final long end, final int streamType, final int queryType,
                             final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // One query with no paging, yet it uses message 3 for data and 4 for completion
                // like AsynCloudQuery, so one handler can serve both.
                List<RecordInfo> total = recordModule.queryDss(chnlUuid, begin, end, streamType, queryType);
                handle.obtainMessage(3, total).sendToTarget();
                handle.sendEmptyMessage(4);
            }
        };
    }

    /***
     * 异步查询 设备本地录像 掩码
     *
     * @param chnlUuid
     * @param year
     * @param month
     * @param handle
     */
    public void AsynQueryMask(final String chnlUuid, final int year, final int month, final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean[] availables = recordModule.QueryMask(chnlUuid, year, month);
                // As in AsynQueryCloundMask, a null local mask produces no message.
                if (null != availables)
                    handle.obtainMessage(1, availables).sendToTarget();
            }
        };
    }

    public void asynQueryAlarmRecord(final String alarmId, final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                List<RecordInfo> recordInfos = recordModule.queryAlarmRecord(alarmId);
                // The list is sent as message 1 even when it is null.
                handle.obtainMessage(1, recordInfos).sendToTarget();
            }
        };
    }

    /***
     * query 设备本地录像
     **/

    public void asynQueryDeviceRecord(final String channelUuId, final long beginTime, final long endTime, final MessageHandler handle) {

        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // Fixes the source to Device and asks for all event and stream types; only channel
                // and time range come from the caller.
                List<RecordInfo> recordInfos = recordModule.queryRecord(channelUuId, RecordResource.Device,
                        RecordEventType.All, beginTime, endTime, RecordInfo.StreamType.All_Type);
                handle.obtainMessage(1, recordInfos).sendToTarget();
            }
        };
    }

    /***
     * 查询设备片段录像，用于报警联动；
     **/

    public void asynQueryDeviceRecordForAlarmLink(final String channelUuId, final long beginTime, final long endTime, final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // Same fixed Device arguments as asynQueryDeviceRecord, but through
                // queryRecordForAlarmLink.
                List<RecordInfo> recordInfos = recordModule.queryRecordForAlarmLink(channelUuId, RecordResource.Device,
                        RecordEventType.All, beginTime, endTime, RecordInfo.StreamType.All_Type);
                handle.obtainMessage(1, recordInfos).sendToTarget();
            }
        };
    }

    /***
     * query 平台录像
     **/

    public void asynQueryPlatformRecord(final String channelUuId, final long beginTime, final long endTime, final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // Same fixed arguments as asynQueryDeviceRecord except the source is Platform.
                List<RecordInfo> recordInfos = recordModule.queryRecord(channelUuId, RecordResource.Platform,
                        RecordEventType.All, beginTime, endTime, RecordInfo.StreamType.All_Type);
                handle.obtainMessage(1, recordInfos).sendToTarget();
            }
        };
    }

    /***
     * 查询平台片段录像，用于报警联动；
     **/

    public void asynQueryPlatformRecordForAlarmLink(final String channelUuId, final long beginTime, final long endTime, final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // Platform counterpart of asynQueryDeviceRecordForAlarmLink.
                List<RecordInfo> recordInfos = recordModule.queryRecordForAlarmLink(channelUuId, RecordResource.Platform,
                        RecordEventType.All, beginTime, endTime, RecordInfo.StreamType.All_Type);
                handle.obtainMessage(1, recordInfos).sendToTarget();
            }
        };
    }

    /***
     * 录像查询
     *
     * @param channelUuid
     * @param resource
     * @param beginTime
     * @param endTime
     * @param handle
     * @param subordinateQuery
     */
    public void asynQueryRecord(final String channelUuid, final RecordResource resource,
                                final long beginTime, final long endTime, final MessageHandler handle, final int subordinateQuery) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // The resource comes from the caller and subordinateQuery is passed unchanged to
                // the queryRecord overload that takes it; event and stream types stay fixed to
                // All.
                List<RecordInfo> recordInfos = recordModule.queryRecord(channelUuid, resource,
                        RecordEventType.All, beginTime, endTime, RecordInfo.StreamType.All_Type, subordinateQuery);
                handle.obtainMessage(1, recordInfos).sendToTarget();
            }
        };

    }

    /***
     * 查询指定月份有录像的日期
     *
     * @param channelUuid
     * @param resource  RecordResource  查询模式
     * @param year
     * @param month
     * @param handle
     */
    public void asynQueryRecordMask(final String channelUuid, final RecordResource resource, final int year, final int month, final MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // The mask covers the given year and month for all event types and is sent as
                // message 1 without a null check.
                boolean[] mask = recordModule
                        .queryRecordDate(channelUuid, resource, RecordEventType.All, year, month);
                handle.obtainMessage(1, mask).sendToTarget();

            }
        };

    }

    /**
     * Calls the module directly rather than through a BusinessTask, so its BusinessException
     * reaches the caller; getAllRecord and getRecord work the same way.
     */
    public void clear() throws BusinessException {
        recordModule.clear();
    }

    public List<RecordInfo> getAllRecord() throws BusinessException {
        return recordModule.getAllRecord();
    }

    /**
     * Gives direct access to the shared module for calls this proxy does not wrap.
     */
    public RecordModuleInterface getBusiness() {
        return recordModule;
    }

    public RecordInfo getRecord(String fileName) throws BusinessException {
        return recordModule.getRecord(fileName);
    }

    private RecordModuleProxy() {
        // Binds the proxy to the RecordModuleImpl instance; this runs only when Instance is
        // initialized.
        recordModule = RecordModuleImpl.getInstance();
    }

    private static class Instance {
        static RecordModuleProxy instance = new RecordModuleProxy();
    }
}
