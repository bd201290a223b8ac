/*
 * Reads video record data for cameras and alarms from the mobile API obtained from
 * DataAdapterExpressImpl, and turns the string-typed replies into RecordInfo or
 * ActiveSafetyAlarmInfo objects. Three of the queries go to storage-service paths. Each fills an
 * envelope from ClientInfoProvider (mac, push id, client type, project) plus a method name, adds a
 * data bean that repeats the path, unwraps the reply and throws BusinessException(1) when it is
 * null. Enum arguments become numeric code strings on the way out, and codes become enums on the
 * way back. The alarm-attachment query appends the alarm id to a vehicle server path.
 */
package com.android.business.adapter.recordexp;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.ActiveSafetyAlarmInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.RecordInfo.RecordEventType;
import com.android.business.entity.RecordInfo.RecordResource;
import com.android.business.entity.RecordInfo.StreamType;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordGetAlarmRecordsParam;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordGetAlarmRecordsResp;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordGetChannelMonthRecordStatusParam;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordGetChannelMonthRecordStatusResp;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordQueryRecordsParam;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordQueryRecordsResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsGetAlarmAttachmentsResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import apihelper.ApiResponseHelper;

import apihelper.ClientInfoProvider;

import appcore.DateUtils;

import exception.BusinessException;

public class RecordAdapterImpl implements RecordAdapterInterface{
    /**
     * Paths are protected non-final fields, so a subclass can redirect a query. The same text is
     * also written into each request's data bean as its optional value.
     */
    protected String SS_RECORD_GETCHANNELMONTHRECORDSTATUS = "/admin/API/SS/Record/GetChannelMonthRecordStatus";
    protected String SS_RECORD_GETALARMRECORDS = "/admin/API/SS/Record/GetAlarmRecords";
    protected String SS_RECORD_QUERYRECORDS = "/admin/API/SS/Record/QueryRecords";

    /**
     * Holder class: the JVM creates the single instance once, when getInstance first touches
     * Instance.
     */
    static class Instance {
        static RecordAdapterImpl instance = new RecordAdapterImpl();
    }

    public static RecordAdapterInterface getInstance() {
        return Instance.instance;
    }

    /**
     * Lists the records linked to one alarm code, in server order and without sorting. Numeric
     * fields arrive as strings and are parsed directly. A null or non-numeric startTime, endTime,
     * fileLength, recordSource, recordType or streamId therefore throws NumberFormatException and
     * aborts the whole list.
     */
    @Override
    public List<RecordInfo> QueryAlarmRecord(String alarmId)
            throws BusinessException {
        SSRecordGetAlarmRecordsParam clientParam = new SSRecordGetAlarmRecordsParam();
        clientParam.clientMac = ClientInfoProvider.getInstance().getMac();
        clientParam.clientPushId = ClientInfoProvider.getInstance().getPushId();
        clientParam.clientType = ClientInfoProvider.getInstance().getType();
        clientParam.project = ClientInfoProvider.getInstance().getProject();
        clientParam.method = "SS.Record.GetAlarmRecords";
        SSRecordGetAlarmRecordsParam.DataBean dataBean = new SSRecordGetAlarmRecordsParam.DataBean();
        dataBean.setOptional("/admin/API/SS/Record/GetAlarmRecords");
        dataBean.setAlarmCode(alarmId);
        clientParam.setData(dataBean);
        SSRecordGetAlarmRecordsResp resp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().sSRecordGetAlarmRecords(SS_RECORD_GETALARMRECORDS, clientParam));
        // Only a null reply becomes BusinessException(1). Data and records are read without
        // checks, so either one being null raises NullPointerException at the iterator below.
        if(resp == null){
            throw new BusinessException(1);
        }
        List<RecordInfo> list = new ArrayList<RecordInfo>();
        Iterator<SSRecordGetAlarmRecordsResp.DataBean.RecordsBean> iterator = resp.data.records.iterator();
        while (iterator.hasNext()) {
            RecordInfo item = new RecordInfo();
            com.talberel.autonet.dataadapterexpress.bean.SSRecordGetAlarmRecordsResp.DataBean.RecordsBean temp = iterator.next();
            item.setStartTime(Long.parseLong(temp.startTime));
            item.setEndTime(Long.parseLong(temp.endTime));
            item.setFileName(temp.recordName);
            item.setFileLength(Long.parseLong(temp.fileLength));

            RecordEventType eventtype = RecordEventType.All;
            RecordResource resource = RecordResource.All;
            StreamType stream_type = StreamType.All_Type;
            // Source codes: 1 is All, 2 is Device, 3 is Platform. Any other number keeps the All
            // default set above.
            switch (Integer.valueOf(temp.recordSource)) {
                case 1:
                    resource = RecordResource.All;
                    break;
                case 2:
                    resource = RecordResource.Device;
                    break;
                case 3:
                    resource = RecordResource.Platform;
                    break;
                default:
                    break;
            }
            item.setRecordResource(resource);
            // Event codes 0 to 7 map in order to All, Manual, Alarm, Motion_Detect, Video_Lost,
            // Video_Shelter, Timer and All_Day. Any other code, including 8, stays All, whereas
            // convertRecordResultToBean maps 8 to File_Transform.
            switch (Integer.valueOf(temp.recordType)) {
                case 0:
                    eventtype = RecordEventType.All;
                    break;
                case 1:
                    eventtype = RecordEventType.Manual;
                    break;
                case 2:
                    eventtype = RecordEventType.Alarm;
                    break;
                case 3:
                    eventtype = RecordEventType.Motion_Detect;
                    break;
                case 4:
                    eventtype = RecordEventType.Video_Lost;
                    break;
                case 5:
                    eventtype = RecordEventType.Video_Shelter;
                    break;
                case 6:
                    eventtype = RecordEventType.Timer;
                    break;
                case 7:
                    eventtype = RecordEventType.All_Day;
                    break;
                default:
                    break;
            }
            item.setEventType(eventtype);
            //获取网络流类型  0-全部 1-主码流 2-辅码流
            switch (Integer.valueOf(temp.streamId)) {
                case 0:
                    stream_type = StreamType.All_Type;
                    break;
                case 1:
                    stream_type = StreamType.Main_Type;
                    break;
                case 2:
                    stream_type = StreamType.Assist_Type;
                    break;
                default:
                    break;
            }
            item.setStreamType(stream_type);
            item.setSsId(temp.ssId);
            item.setDiskId(temp.diskId);
            // The numeric stream id also becomes the file handle. For example, streamId "2" gives
            // stream type Assist_Type and file handle 2.
            item.setFileHandle(Integer.valueOf(temp.streamId));
            item.setStreamType(stream_type);
            // Camera id comes from each record's channelId here, while queryRecord uses the
            // caller's deviceId instead.
            item.setCameraId(temp.channelId);
            list.add(item);
        }
        return list;
    }

    @Override
    public ActiveSafetyAlarmInfo getActiveSafetyAlarmRecord(String alarmId)
            throws BusinessException {
        // No envelope is sent here. The alarm id is appended to the path as given, and the data
        // comes back in the reply's result object.
        VimsGetAlarmAttachmentsResp response = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().vimsGetAlarmAttachments("/vehicleServer/api/getAlarmAttachments/" + alarmId));
        // A null reply and a reply without result both throw BusinessException(1).
        if (response == null || response.result == null) {
            throw new BusinessException(1);
        }
        ActiveSafetyAlarmInfo alarmInfo = new ActiveSafetyAlarmInfo();
        // Both values are assigned by reference from the reply, so the returned object shares the
        // picture list with it.
        alarmInfo.videoUrl = response.result.videoUrl;
        alarmInfo.pictureList = response.result.pictureList;
        return alarmInfo;
    }

    /**
     * 查询录像分布情况
     * @param deviceId 设备Id
     * @param recordSource 录像来源
     * @param recordType 录像类型
     * @param calendarTime 查询录像月份
     * @return 录像分布
     */
    @Override
    public String QueryRecordDate(String deviceId,
            RecordResource recordSource, RecordEventType recordType, long calendarTime)
            throws BusinessException {
        // The source code defaults to "1", which covers All, null and any other value. Device
        // becomes "2" and Platform becomes "3".
        String resource = "1";
        if (recordSource == RecordResource.Device)
            resource = "2";
        if (recordSource == RecordResource.Platform)
            resource = "3";
        // calendarTime is treated as seconds and scaled to milliseconds for
        // DateUtils.formatDateTime. If the formatted text starts with yyyy-MM-dd, removing the
        // dashes and keeping six characters leaves the yyyyMM month code. Text shorter than six
        // characters after removal throws StringIndexOutOfBoundsException.
        String date = DateUtils.formatDateTime(calendarTime * 1000);
        date = date.replace("-", "").substring(0, 6);
        SSRecordGetChannelMonthRecordStatusParam clientParam = new SSRecordGetChannelMonthRecordStatusParam();
        clientParam.clientMac = ClientInfoProvider.getInstance().getMac();
        clientParam.clientPushId = ClientInfoProvider.getInstance().getPushId();
        clientParam.clientType = ClientInfoProvider.getInstance().getType();
        clientParam.project = ClientInfoProvider.getInstance().getProject();
        clientParam.method = "SS.Record.GetChannelMonthRecordStatus";
        com.talberel.autonet.dataadapterexpress.bean.SSRecordGetChannelMonthRecordStatusParam.DataBean dataBean = new SSRecordGetChannelMonthRecordStatusParam.DataBean();
        dataBean.setOptional("/admin/API/SS/Record/GetChannelMonthRecordStatus");
        dataBean.setChannelId(deviceId);
        dataBean.setMonth(date);
        dataBean.setRecordSource(resource);
        clientParam.setData(dataBean);
        SSRecordGetChannelMonthRecordStatusResp resp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().sSRecordGetChannelMonthRecordStatus(SS_RECORD_GETCHANNELMONTHRECORDSTATUS, clientParam));
        if(resp == null){
            throw new BusinessException(1);
        }
        // The day distribution is returned as the single string the server sent, unparsed. A null
        // data object raises NullPointerException.
        return resp.data.days;
    }

    /**
     * 查询设备录像文件列表
     * @param deviceId 设备id
     * @param recordSource 录像来源
     * @param recordType 录像类型
     * @param startTime 起始时间
     * @param endTime 结束时间
     * @param streamType 码流类型
     * @return 录像列表
     */
    @Override
    public List<RecordInfo> queryRecord(String deviceId,
            RecordResource recordSource, RecordEventType recordType,long startTime,
            long endTime, StreamType streamType) throws BusinessException {
        // Each enum argument becomes the server's code string. A null argument throws
        // NullPointerException at its switch. A constant with no case keeps the empty string and
        // is sent as an empty code.
        String stream_type = "";
        switch (streamType) {
            case All_Type:
                stream_type = "0";
                break;
            case Main_Type:
                stream_type = "1";
                break;
            case Assist_Type:
                stream_type = "2";
                break;
            default:
                break;
        }
        String resource = "";
        switch (recordSource) {
            case All:
                resource = "1";
                break;
            case Device:
                resource = "2";
                break;
            case Platform:
                resource = "3";
                break;
            default:
                break;
        }
        String eventtype = "";
        // Only All, Manual, Alarm, Motion_Detect and Normal have codes here. Normal is sent as
        // "7", which is the code that replies map back to All_Day. Other event types, such as
        // Timer or Video_Lost, go out as empty strings.
        switch (recordType) {
            case All:
                eventtype = "0";
                break;
            case Manual:
                eventtype = "1";
                break;
            case Alarm:
                eventtype = "2";
                break;
            case Motion_Detect:
                eventtype = "3";
                break;
            case Normal:
                eventtype = "7";
                break;
            default:
                break;
        }
        SSRecordQueryRecordsParam clientParam = new SSRecordQueryRecordsParam();
        clientParam.clientMac = ClientInfoProvider.getInstance().getMac();
        clientParam.clientPushId = ClientInfoProvider.getInstance().getPushId();
        clientParam.clientType = ClientInfoProvider.getInstance().getType();
        clientParam.project = ClientInfoProvider.getInstance().getProject();
        clientParam.method = "SS.Record.QueryRecords";
        SSRecordQueryRecordsParam.DataBean dataBean = new SSRecordQueryRecordsParam.DataBean();
        dataBean.setOptional("/admin/API/SS/Record/QueryRecords");
        // Card number, disk path and the start and end indexes are sent empty. Times are sent as
        // the decimal text of the caller's values, so startTime 1000 becomes "1000".
        dataBean.setCardNo("");
        dataBean.setChannelId(deviceId);
        dataBean.setDiskPath("");
        dataBean.setEndIndex("");
        dataBean.setEndTime(endTime+"");
        dataBean.setRecordSource(resource);
        dataBean.setRecordType(eventtype);
        dataBean.setStartIndex("");
        dataBean.setStartTime(startTime+"");
        dataBean.setStreamType(stream_type);
        clientParam.setData(dataBean);
        SSRecordQueryRecordsResp resp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().sSRecordQueryRecords(SS_RECORD_QUERYRECORDS, clientParam));
        if(resp == null){
            throw new BusinessException(1);
        }
        List<RecordInfo> list = new ArrayList<RecordInfo>();
        Iterator<SSRecordQueryRecordsResp.DataBean.RecordsBean> iterator = resp.data.records.iterator();
        while (iterator.hasNext()) {
            SSRecordQueryRecordsResp.DataBean.RecordsBean temp = iterator.next();
            // The caller's deviceId becomes the camera id. fileLength is parsed as a long.
            RecordInfo info = convertRecordResultToBean(temp.startTime,
                    temp.endTime, temp.recordName,
                    Long.parseLong(temp.fileLength), temp.recordSource,
                    temp.recordType, temp.streamType,
                    deviceId,temp.diskId, temp.ssId);
            list.add(info);
        }
        // The list is sorted by ascending start time. Collections.sort is stable, so records with
        // equal start times keep the server's order.
        Collections.sort(list, new MyRecordComparator());
        return list;
    }

    /**
     * 将查询出的录像记录转换为RecordInfo
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param fileName 文件名
     * @param fileLength 文件长度
     * @param recordSource 录像来源
     * @param recordType 录像类型
     * @param streamType 用作文件句柄的值
     * @param deviceId 设备id
     * @param diskId 磁盘id
     * @param ssId 存储服务id
     * @return 录像信息
     */
    private RecordInfo convertRecordResultToBean(String startTime,
            String endTime, String fileName, long fileLength,
            String recordSource, String recordType, String streamType,
            String deviceId, String diskId, String ssId) {
        // Each code is compared with TextUtils.equals, which accepts null. Because the codes all
        // differ, at most one test matches, and an unknown or null code leaves the All default.
        RecordInfo info = new RecordInfo();
        info.setStartTime(Long.parseLong(startTime));
        info.setEndTime(Long.parseLong(endTime));
        info.setFileName(fileName);
        info.setCameraId(deviceId);
        info.setFileLength(fileLength);
        RecordResource resource = RecordResource.All;
        if(TextUtils.equals(recordSource, "3"))
            resource = RecordResource.Platform;
        if(TextUtils.equals(recordSource, "2"))
            resource = RecordResource.Device;
        info.setRecordResource(resource);
        RecordEventType eventtype = RecordEventType.All;
        if(TextUtils.equals(recordType, "1"))
            eventtype = RecordEventType.Manual;
        if(TextUtils.equals(recordType, "2"))
            eventtype = RecordEventType.Alarm;
        if(TextUtils.equals(recordType, "3"))
            eventtype = RecordEventType.Motion_Detect;
        if(TextUtils.equals(recordType, "4"))
            eventtype = RecordEventType.Video_Lost;
        if(TextUtils.equals(recordType, "5"))
            eventtype = RecordEventType.Video_Shelter;
        if(TextUtils.equals(recordType, "6"))
            eventtype = RecordEventType.Timer;
        if(TextUtils.equals(recordType, "7"))
            eventtype = RecordEventType.All_Day;
        if(TextUtils.equals(recordType, "8"))
            eventtype = RecordEventType.File_Transform;
        info.setEventType(eventtype);
        // The value passed as streamType becomes the file handle only when it is non-empty. Null
        // or "" leaves the handle untouched, and non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(streamType)){
            info.setFileHandle(Integer.parseInt(streamType));
        }
        info.setDiskId(diskId);
        info.setSsId(ssId);
        return info;
    }

    /**
     * 录像的比较方法
     *
     */
    class MyRecordComparator implements Comparator<RecordInfo> {
        @Override
        public int compare(RecordInfo p1, RecordInfo p2) {
            // If either argument is null, -1 is returned whatever the order.
            if(p1 == null || p2 == null)
                return -1;
            // Orders by the sign of the start-time difference. For start times 100 and 40 the
            // difference is 60, so the result is 1 and p1 sorts after p2. Equal times return 0.
            long i = p1.getStartTime() - p2.getStartTime();
            if (i == 0) {
                return 0;
            }
            if (i > 0) {
                return 1;
            } else {
                return -1;
            }
        }
    }
}
