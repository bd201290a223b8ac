/*
 * Adapts alarm requests from the app to three groups of server endpoints: BRM calls that carry the
 * client MAC, push id, type, project and a method name; express REST paths for FTP settings and
 * stay-number rules; and the vehicle server's ADAS and vehicle alarm endpoints. Each public method
 * builds a param bean, sends it through DataAdapterExpressImpl's mobile API, unwraps the reply
 * with ApiResponseHelper and maps the response beans to the app's entity types. Handling status is
 * encoded two ways. Local values are bit flags, while the server uses small integers. Outgoing
 * flags are converted with log2(flag)+1, and incoming statuses with 2^(status-1) after a remap of
 * 0 and 5. The BRM alarm searches all go through queryAlarmsInner, and callers reach one shared
 * instance through getInstance.
 */
package com.android.business.adapter.alarmexp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmEventType;
import com.android.business.entity.AlarmHandleInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmTypeGroupInfo;
import com.android.business.entity.AlarmTypeInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.passenger.DeviceChannelRuleInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmFaceDetectionInfoParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmFaceDetectionInfoResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmFaceRecognitionInfoParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmFaceRecognitionInfoResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmProceduresParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmProceduresResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmStayNumberRuleInfoParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmStayNumberRuleInfoResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmTypesParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmGetAlarmTypesResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmHandleAlarmParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmHandleAlarmResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmQueryAlarmsParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMAlarmQueryAlarmsResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressAlarmRuleGetStayNumberRuleResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressAlarmRuleGetStayNumberRulesResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressconfiggetFtpConfigInfoResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsAdasAlarmHandleParam;
import com.talberel.autonet.dataadapterexpress.bean.VimsAdasAlarmHandleResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsAdasAlarmListParam;
import com.talberel.autonet.dataadapterexpress.bean.VimsAdasAlarmListResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsVehicleAlarmHandleParam;
import com.talberel.autonet.dataadapterexpress.bean.VimsVehicleAlarmHandleResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsVehicleAlarmListParam;
import com.talberel.autonet.dataadapterexpress.bean.VimsVehicleAlarmListResp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import apihelper.ApiResponseHelper;
import apihelper.ClientInfoProvider;
import appcore.AddressMatcher;
import appcore.ListUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exception.BusinessException;

/**
 * Holds no fields of its own; every call reaches the network through
 * DataAdapterExpressImpl.getInstance().getiMobileApi() and, for BRM calls, reads client identity
 * from ClientInfoProvider.
 */
public class AlarmDataAdapterImpl implements AlarmDataAdapterInterface {
    /**
     * Request paths. Most BRM request bodies also repeat their path in the data's optional field,
     * and the stay-number rule path takes the rule id through String.format.
     */
    public static final String BRM_ALARM_QUERYALARMS = "/admin/API/BRM/Alarm/QueryAlarms";
    public static final String BRM_ALARM_GETALARMPROCEDURES = "/admin/API/BRM/Alarm/GetAlarmProcedures";
    public static final String BRM_ALARM_GETALARMFACERECOGNITIONINFO = "/admin/API/BRM/Alarm/GetAlarmFaceRecognitionInfo";
    public static final String BRM_ALARM_GETALARMFACEDETECTIONINFO = "/admin/API/BRM/Alarm/GetAlarmFaceDetectionInfo";
    public static final String BRM_ALARM_GETALARMSTAYNUMBERRULEINFO = "/admin/API/BRM/Alarm/GetAlarmStayNumberRuleInfo";
    public static final String BRM_ALARM_GETALARMTYPES = "/admin/API/BRM/Alarm/GetAlarmTypes";
    public static final String BRM_ALARM_HANDLEALARM = "/admin/API/BRM/Alarm/HandleAlarm";
    public static final String EXPRESS_ALARMRULE_GETSTAYNUMBERRULES = "/admin/API/alarm/rule/stay-number/list";
    public static final String EXPRESS_ALARMRULE_GETSTAYNUMBERRULE = "/admin/API/alarm/rule/stay-number/%s";
    public static final String EXPRESS_CONFIG_GETFTPCONFIGINFO = "/admin/API/config/FTP";
    public static final String VIMS_ADAS_ALARM_LIST = "/vehicleServer/api/adasAlarmList";
    public static final String VIMS_ADAS_ALARM_HANDLE = "/vehicleServer/api/alarm/handle";
    public static final String VIMS_VEHICLE_ALARM_LIST = "/vehicleServer/api/alarm";
    public static final String VIMS_VEHICLE_ALARM_HANDLE = "/vehicleServer/api/updateAlarm";

    /**
     * Reports an ADAS alarm's handling result to the vehicle server. Returns 0 when the unwrapped
     * response is non-null and throws BusinessException(1) otherwise; the response body itself is
     * not inspected.
     */
    @Override
    public int dealAdasAlarm(AlarmConfirmInfo dealAlarmInfo) throws BusinessException {
        VimsAdasAlarmHandleParam mdParam = new VimsAdasAlarmHandleParam();
        // dealWith is a bit flag, and log2(flag)+1 turns it into the server's status number: 4
        // gives 3 and 1 gives 1. A dealWith of 0 makes Math.log return negative infinity, which
        // the int cast turns into Integer.MIN_VALUE.
        mdParam.handleStatus = "" + (int) (Math.log(dealAlarmInfo.dealWith) / Math.log(2) + 1);
        mdParam.handleMessage = dealAlarmInfo.alarmMessage;
        mdParam.handleUser = dealAlarmInfo.handleUser;
        mdParam.alarmCode = dealAlarmInfo.alarmId;
        VimsAdasAlarmHandleResp bRMAlarmHandleAlarmResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().vimsAdasAlarmHandle(VIMS_ADAS_ALARM_HANDLE, mdParam));
        if (bRMAlarmHandleAlarmResp == null) {
            throw new BusinessException(1);
        }
        return 0;
    }

    /**
     * Sends a BRM HandleAlarm request. The handle message is built only when a dispatch user is
     * present. If the handler is the dispatcher, the plain message is sent; otherwise the
     * dispatcher is prefixed with the $forward$ marker that getAlarmProcedures later splits on
     * '$'. With no dispatch user the message goes out empty, even when alarmMessage is set.
     */
    @Override
    public int dealAlarm(AlarmConfirmInfo dealAlarmInfo) throws BusinessException {
        // Same flag-to-status conversion as dealAdasAlarm: dealWith 4 gives status 3.
        int serverStatus = (int) (Math.log(dealAlarmInfo.dealWith) / Math.log(2) + 1);
        String handleMessage = "";
        String handleStatus = "" + serverStatus;
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(dealAlarmInfo.dispatchUser)) {
            if (TextUtils.equals(dealAlarmInfo.handleUser, dealAlarmInfo.dispatchUser)) {
                builder.append(dealAlarmInfo.alarmMessage);
            } else {
                // forwarded alarms carry the dispatch user ahead of the message
                builder.append(dealAlarmInfo.dispatchUser);
                // For dispatch user u1 and message done, the result is u1$forward$done.
                // getAlarmProcedures recovers u1 from the text before the first '$' and done from
                // the text after the last one.
                builder.append("$forward$");
                builder.append(dealAlarmInfo.alarmMessage);
            }
        }
        // An empty builder leaves handleMessage as the empty string rather than null.
        if (!TextUtils.isEmpty(builder.toString())) {
            handleMessage = builder.toString();
        }
        // Caps the message at 255 characters. A 300-character forward text keeps only its first
        // 255, so the tail of the message after the marker can be lost.
        String limitedMessage = handleMessage.length() > 255 ? handleMessage.substring(0, 255) : handleMessage;
        BRMAlarmHandleAlarmParam mdParam = new BRMAlarmHandleAlarmParam();
        // Every BRM call stamps the same four client identity fields from ClientInfoProvider
        // before setting its method name.
        mdParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        mdParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        mdParam.clientType = ClientInfoProvider.getInstance().getClientType();
        mdParam.project = ClientInfoProvider.getInstance().getProject();
        mdParam.method = "BRM.Alarm.HandleAlarm";
        BRMAlarmHandleAlarmParam.DataBean data = new BRMAlarmHandleAlarmParam.DataBean();
        data.setOptional("/admin/API/BRM/Alarm/HandleAlarm");
        data.setAlarmCode(dealAlarmInfo.alarmId);
        data.setComment(dealAlarmInfo.comment);
        data.setHandleMessage(limitedMessage);
        data.setHandleStatus(handleStatus);
        data.setMailReceivers(dealAlarmInfo.mailReceivers);
        data.setHandleUser(dealAlarmInfo.handleUser);
        data.setAlarmDate(dealAlarmInfo.alarmDate);
        mdParam.setData(data);
        BRMAlarmHandleAlarmResp bRMAlarmHandleAlarmResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().bRMAlarmHandleAlarm(BRM_ALARM_HANDLEALARM, mdParam));
        // Only a null unwrapped response counts as failure; otherwise the method returns 0.
        if (bRMAlarmHandleAlarmResp == null) {
            throw new BusinessException(1);
        }
        return 0;
    }

    /**
     * Fetches one page of ADAS alarms from the vehicle server and maps each to an AlarmMessageInfo
     * tagged with alarm deal type 2. Start and end strings are read as yyyy-MM-dd HH:mm:ss in the
     * device's default time zone and sent as epoch seconds.
     */
    @Override
    public List<AlarmMessageInfo> queryAdasAlarmList(@Nullable List<String> deviceCodeList, String startTime, String endTime, @Nullable List<Integer> alarmTypeList, @Nullable List<Integer> handleStat, List<Integer> alarmLevels, int page, int pageSize) throws BusinessException {
        VimsAdasAlarmListParam param = new VimsAdasAlarmListParam();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        param.page = page;
        param.pageSize = pageSize;
        param.deviceCodeList = deviceCodeList;
        try {
            // A string that fails to parse is only logged, so startTime keeps whatever the new
            // param bean holds. A null string would throw NullPointerException from parse, which
            // this catch does not handle.
            long start = simpleDateFormat.parse(startTime).getTime();
            param.startTime = start / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        try {
            long end = simpleDateFormat.parse(endTime).getTime();
            param.endTime = end / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        param.alarmTypeList = alarmTypeList;
        // Only the first alarm level and the first handle status are sent, as strings; levels [2,
        // 3] send alarmGrade "2". Null or empty lists leave these fields unset.
        if (alarmLevels != null && !alarmLevels.isEmpty()) {
            param.alarmGrade = ("" + alarmLevels.get(0));
        }
        if (handleStat != null && !handleStat.isEmpty()) {
            param.handleStat = ("" + handleStat.get(0));
        }
        VimsAdasAlarmListResp bRMAlarmQueryAlarmsResps = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().vimsAdasAlarmList(VIMS_ADAS_ALARM_LIST, param));
        // A null unwrapped response throws code 1, and a response without result throws the
        // server's own statusCode.
        if (bRMAlarmQueryAlarmsResps == null) {
            throw new BusinessException(1);
        }
        if (bRMAlarmQueryAlarmsResps.result == null) {
            throw new BusinessException(bRMAlarmQueryAlarmsResps.statusCode);
        }
        List<AlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
        for (VimsAdasAlarmListResp.ResultBean alarm : bRMAlarmQueryAlarmsResps.result) {
            AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo();
            alarmMessageInfo.setAlarmDealType(2);
            alarmMessageInfo.setAlarmId(alarm.alarmCode);
            alarmMessageInfo.setAlarmCode(alarm.alarmCode);
            try {
                // alarmDate arrives as a number and is stored unchanged; a non-numeric value is
                // logged and leaves the time unset.
                long time = Long.parseLong(alarm.alarmDate);
                alarmMessageInfo.setTime(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            alarmMessageInfo.setLevel(alarm.alarmGrade);
            // The event type is looked up from handleStat, the same field that drives dealWith
            // below.
            alarmMessageInfo.setEventType(AlarmEventType.getValue(alarm.handleStat));
            alarmMessageInfo.setHandleStatus(String.valueOf(alarm.handleStat));
            // alarmType must be numeric. A NumberFormatException here propagates out of the method
            // and discards the whole page.
            alarmMessageInfo.setAlarmType(Integer.parseInt(alarm.alarmType));
            alarmMessageInfo.setMessage(alarm.handleMessage);
            alarmMessageInfo.setHandleUser(alarm.handleUser);
            alarmMessageInfo.setHandleDate(alarm.handleDate);
            alarmMessageInfo.setAlarmSourceId(alarm.deviceCode);
            alarmMessageInfo.setReadType(AlarmMessageInfo.ReadType.Readed);
            alarmMessageInfo.setName(alarm.deviceName);
            // Maps the server status to a local flag. 0 becomes 5 and 5 becomes 1 before computing
            // 2^(s-1), so 0 yields 16, 5 yields 1 and 3 yields 4. The vehicle and BRM readers use
            // the same remap.
            int statusValue = alarm.handleStat;
            if (statusValue == 0) {
                statusValue = 5;
            } else if (statusValue == 5) {
                statusValue = 1;
            }
            alarmMessageInfo.setDealWith(AlarmDealwithType.getValue((int) Math.pow(2, statusValue - 1)));
            alarmMessageInfos.add(alarmMessageInfo);
        }
        return alarmMessageInfos;
    }

    /**
     * Reports a vehicle alarm's handling result. It sends fenceAlarmId as a one-element ids list
     * together with the alarm code, and encodes the status with the same log2(flag)+1 rule as
     * dealAdasAlarm.
     */
    @Override
    public int dealVehicleAlarm(AlarmConfirmInfo dealAlarmInfo) throws BusinessException {
        VimsVehicleAlarmHandleParam mdParam = new VimsVehicleAlarmHandleParam();
        // singletonList gives an immutable one-element list.
        mdParam.ids = Collections.singletonList(dealAlarmInfo.fenceAlarmId);
        mdParam.handleStatus = "" + (int) (Math.log(dealAlarmInfo.dealWith) / Math.log(2) + 1);
        mdParam.handleMessage = dealAlarmInfo.alarmMessage;
        mdParam.handleUser = dealAlarmInfo.handleUser;
        mdParam.alarmCode = dealAlarmInfo.alarmId;
        VimsVehicleAlarmHandleResp bRMAlarmHandleAlarmResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().vimsVehicleAlarmHandle(VIMS_VEHICLE_ALARM_HANDLE, mdParam));
        if (bRMAlarmHandleAlarmResp == null) {
            throw new BusinessException(1);
        }
        return 0;
    }

    /**
     * Fetches one page of vehicle alarms. Unlike the ADAS query, the caller's time strings are
     * sent unchanged and every filter list is passed whole. The result is read as a JSON array,
     * and each object is mapped with alarm deal type 1 and level 0.
     */
    @Override
    public List<AlarmMessageInfo> queryVehicleAlarmList(@Nullable List<String> deviceCodeList, String startTime, String endTime, @Nullable List<Integer> alarmTypeList, @Nullable List<Integer> handleStatList, List<Integer> alarmLevels, int page, int pageSize, int type) throws BusinessException {
        VimsVehicleAlarmListParam param = new VimsVehicleAlarmListParam();
        param.deviceCodeList = deviceCodeList;
        param.alarmTypeList = alarmTypeList;
        param.startTime = startTime;
        param.endTime = endTime;
        param.page = page;
        param.pageSize = pageSize;
        param.type = type;
        param.handleStatList = handleStatList;
        VimsVehicleAlarmListResp bRMAlarmQueryAlarmsResps = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().vimsVehicleAlarmList(VIMS_VEHICLE_ALARM_LIST, param));
        if (bRMAlarmQueryAlarmsResps == null) {
            throw new BusinessException(1);
        }
        // A null unwrapped response throws code 1, and a missing result throws the server's
        // statusCode, as in the ADAS list.
        if (bRMAlarmQueryAlarmsResps.result == null) {
            throw new BusinessException(bRMAlarmQueryAlarmsResps.statusCode);
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        List<AlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
        try {
            // A JSONException at any point is logged and the alarms mapped before it are returned.
            // A malformed element therefore shortens the page rather than failing it, and an
            // unparsable array yields an empty list.
            JSONArray jsonArray = new JSONArray(bRMAlarmQueryAlarmsResps.result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo();
                alarmMessageInfo.setAlarmDealType(1);
                // optLong and optString return 0 and an empty string for missing keys, so absent
                // fields do not throw here.
                alarmMessageInfo.setFenceAlarmId(jsonObject.optLong("id"));
                alarmMessageInfo.setAlarmId(jsonObject.optString("alarmCode"));
                alarmMessageInfo.setAlarmCode(jsonObject.optString("alarmCode"));
                try {
                    // alarmDate is text in yyyy-MM-dd HH:mm:ss, converted to epoch seconds in the
                    // default time zone. A bad or missing value leaves the time unset.
                    long time = simpleDateFormat.parse(jsonObject.optString("alarmDate")).getTime() / 1000;
                    alarmMessageInfo.setTime(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int statusValue = 0;
                try {
                    // A missing or non-numeric handleStat is swallowed and stays 0, which the
                    // remap below turns into flag 16.
                    statusValue = Integer.parseInt(jsonObject.optString("handleStat"));
                } catch (Exception e) {
                }
                alarmMessageInfo.setLevel(0);
                alarmMessageInfo.setEventType(AlarmEventType.getValue(statusValue));
                // A missing alarmType gives an empty string, and parseInt then throws
                // NumberFormatException. The JSONException handler does not catch that, so it
                // escapes the method.
                alarmMessageInfo.setAlarmType(Integer.parseInt(jsonObject.optString("alarmType")));
                alarmMessageInfo.setMessage(jsonObject.optString("handleMessage"));
                alarmMessageInfo.setHandleUser(jsonObject.optString("handleUser"));
                alarmMessageInfo.setHandleDate(jsonObject.optString("handleDate"));
                alarmMessageInfo.setAlarmSourceId(jsonObject.optString("deviceCode"));
                alarmMessageInfo.setReadType(AlarmMessageInfo.ReadType.Readed);
                alarmMessageInfo.setName(jsonObject.optString("deviceName"));
                // Same 0-to-5 and 5-to-1 remap as the ADAS list, so status 0 ends as flag 16.
                if (statusValue == 0) {
                    statusValue = 5;
                } else if (statusValue == 5) {
                    statusValue = 1;
                }
                alarmMessageInfo.setDealWith(AlarmDealwithType.getValue((int) Math.pow(2, statusValue - 1)));
                alarmMessageInfos.add(alarmMessageInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return alarmMessageInfos;
    }

    /**
     * Builds and sends a BRM QueryAlarms request from the filters and maps the returned alarms.
     * pageNo is zero-based here, while the server page is one-based. Any missing layer in the
     * response throws BusinessException(1), and an empty alarms list returns an empty list.
     */
    private List<AlarmMessageInfo> queryAlarmsInner(List<String> deviceCodes, List<String> channelIds, List<Integer> alarmDealTypes, String handleUser, long startTime, long endTime,
                                                    List<Integer> alarmEventTypes, List<Integer> alarmLevels,
                                                    int pageNo, int pageSize, String alarmCode, String rule, String building) throws BusinessException {
        List<AlarmMessageInfo> alarmMessageInfos = new ArrayList<>();
        BRMAlarmQueryAlarmsParam.OrderInfoBean orderInfoBean = new BRMAlarmQueryAlarmsParam.OrderInfoBean();
        // Sort order is fixed at type 1, direction 1 for every query. getLastAlarmBySourceId and
        // getAlarmDetailByCode take the first row of this order.
        orderInfoBean.orderType = "1";
        orderInfoBean.direction = "1";
        BRMAlarmQueryAlarmsParam.PageInfoBean pageInfoBean = new BRMAlarmQueryAlarmsParam.PageInfoBean();
        // Converts to the server's one-based page: pageNo 0 sends "1" and pageNo 2 sends "3".
        pageInfoBean.pageNo = String.valueOf(pageNo+1);
        pageInfoBean.pageSize =String.valueOf(pageSize);
        BRMAlarmQueryAlarmsParam.SearchInfoBean searchInfoBean = new BRMAlarmQueryAlarmsParam.SearchInfoBean();
        searchInfoBean.alarmCode = alarmCode;
        // A zero or negative bound is sent as an empty string instead of a number;
        // getAlarmDetailByCode passes 0 for both bounds.
        searchInfoBean.endAlarmDate =endTime > 0 ? (endTime+"") : "";
        searchInfoBean.startAlarmDate = startTime > 0 ? (startTime+"")  :"";
        // Channel ids are joined with ';', so [c1, c2] becomes c1;c2. A null or empty list leaves
        // channelId unset.
        if (!ListUtils.isEmpty(channelIds)) {
            StringBuilder builder = new StringBuilder();
            for (String channelId : channelIds) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append(channelId);
            }
            searchInfoBean.channelId = builder.toString();
        }
        // Device codes go out twice: as a ';'-joined string and as the original list.
        if (!ListUtils.isEmpty(deviceCodes)) {
            StringBuilder builder = new StringBuilder();
            for (String channelId : deviceCodes) {
                if (builder.length() > 0) {
                    builder.append(";");
                }
                builder.append(channelId);
            }
            searchInfoBean.deviceCode = builder.toString();
            searchInfoBean.deviceCodes = deviceCodes;
        }
        List<String> alarmDealWiths = new ArrayList<>();
        if (!ListUtils.isEmpty(alarmDealTypes)) {
            for (int dealType : alarmDealTypes) {
                // The unprocessed type is sent as server status 0, which the readers map back
                // through local status 5 before taking the power of two.
                if(dealType == AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED)){
                    alarmDealWiths.add("0");
                }else {
                    // local deal types are bit flags, the server expects log2(flag) + 1
                    int serverV = (int) (Math.log(dealType) / Math.log(2)) + 1;
                    // Here the cast happens before adding 1; flag 4 gives log2 of 2, plus 1, so
                    // "3" is sent.
                    alarmDealWiths.add(String.valueOf(serverV));
                }
            }
        }
        // Null or empty filter lists still set empty lists, not null, for handleStatus, alarmType
        // and alarmGrade.
        searchInfoBean.handleStatus = alarmDealWiths;
        searchInfoBean.handleUser = handleUser;
        List<String> alarmTypes = new ArrayList<>();
        if (!ListUtils.isEmpty(alarmEventTypes)) {
            for (int dealType : alarmEventTypes) {
                alarmTypes.add(String.valueOf(dealType));
            }
        }
        searchInfoBean.alarmType = alarmTypes;
        List<String> alarmLevelsB = new ArrayList<>();
        if (!ListUtils.isEmpty(alarmLevels)) {
            for (int dealType : alarmLevels) {
                alarmLevelsB.add(String.valueOf(dealType));
            }
        }
        searchInfoBean.alarmGrade = alarmLevelsB;

        BRMAlarmQueryAlarmsParam mdParam = new BRMAlarmQueryAlarmsParam();
        mdParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        mdParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        mdParam.clientType = ClientInfoProvider.getInstance().getClientType();
        mdParam.project = ClientInfoProvider.getInstance().getProject();
        mdParam.method = "BRM.Alarm.QueryAlarms";
        BRMAlarmQueryAlarmsParam.DataBean data = new BRMAlarmQueryAlarmsParam.DataBean();
        data.setOptional("/admin/API/BRM/Alarm/QueryAlarms");
        data.setOrderInfo(orderInfoBean);
        data.setPageInfo(pageInfoBean);
        data.setSearchInfo(searchInfoBean);
        mdParam.setData(data);
        BRMAlarmQueryAlarmsResp bRMAlarmQueryAlarmsResps = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi().bRMAlarmQueryAlarms(BRM_ALARM_QUERYALARMS, mdParam));
        // Only a response whose data and alarms are both present is mapped; anything else falls
        // through to BusinessException(1).
        if (bRMAlarmQueryAlarmsResps != null && bRMAlarmQueryAlarmsResps.data != null && bRMAlarmQueryAlarmsResps.data.alarms != null) {
            for (BRMAlarmQueryAlarmsResp.DataBean.AlarmsBean alarm : bRMAlarmQueryAlarmsResps.data.alarms) {
                AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo();
                alarmMessageInfo.setAlarmId(alarm.alarmCode);
                // alarmDate, alarmGrade, alarmStatus, alarmType and handleStatus must be numeric
                // strings. A failure throws NumberFormatException and aborts the whole page.
                alarmMessageInfo.setTime(Long.parseLong(alarm.alarmDate));
                alarmMessageInfo.setLevel(Integer.parseInt(alarm.alarmGrade));
                // The event type comes from alarmStatus, while dealWith below comes from
                // handleStatus.
                alarmMessageInfo.setEventType(AlarmEventType.getValue(Integer.parseInt(alarm.alarmStatus)));
                alarmMessageInfo.setAlarmType(Integer.parseInt(alarm.alarmType));
                alarmMessageInfo.setChannelId(alarm.channelId);
                alarmMessageInfo.setMessage(alarm.handleMessage);
                alarmMessageInfo.setHandleUser(alarm.handleUser);
                alarmMessageInfo.setHandleDate(alarm.handleDate);
                // An alarm bound to a channel is identified and named by its channel. One without
                // a channel falls back to the device code and device name.
                alarmMessageInfo.setAlarmSourceId(TextUtils.isEmpty(alarm.channelId) ? alarm.deviceCode : alarm.channelId);
                alarmMessageInfo.setReadType(AlarmMessageInfo.ReadType.Readed);
                alarmMessageInfo.setName(TextUtils.isEmpty(alarm.channelId) ? alarm.deviceName : alarm.channelName);
                // Same status remap as the vehicle readers: 0 becomes flag 16, 5 becomes 1, and 2
                // becomes 2.
                int statusValue = Integer.parseInt(alarm.handleStatus);
                if(statusValue == 0){
                    statusValue = 5;
                }else if(statusValue == 5){
                    statusValue = 1;
                }
                alarmMessageInfo.setDealWith(AlarmDealwithType.getValue((int) Math.pow(2,statusValue -1 )));
                // picture holds ';'-separated URLs, appended in order; a;b adds a and then b.
                if (!TextUtils.isEmpty(alarm.picture)) {
                    String[] picArray = alarm.picture.split(";");
                    for (String pic : picArray) {
                        alarmMessageInfo.getPicurlArray().add(pic);
                    }
                }
                alarmMessageInfos.add(alarmMessageInfo);
            }
            return alarmMessageInfos;
        }
        throw new BusinessException(1);
    }



    /**
     * Looks up one alarm by code with no other filter, asking for a single row from page 0.
     * Returns null when nothing matches.
     */
    @Override
    public AlarmMessageInfo getAlarmDetailByCode(String alarmCode, String type) throws BusinessException {
        List<AlarmMessageInfo> alarmMessageInfos = queryAlarmsInner(null, null, null, null, 0, 0, null, null, 0, 1, alarmCode, null, null);
        if (alarmMessageInfos.size() > 0) {
            return alarmMessageInfos.get(0);
        }
        return null;
    }

    /**
     * Loads an alarm's handling history. Each procedure's message is split back into dispatch user
     * and text, in the format dealAlarm writes. Statuses become local flags through 2^(status-1),
     * and the list is reversed from server order before it is returned. Returns null when the
     * response or its procedures are missing.
     */
    @Override
    public List<AlarmHandleInfo> getAlarmProcedures(String alarmCode) throws BusinessException {
        BRMAlarmGetAlarmProceduresParam mdParam = new BRMAlarmGetAlarmProceduresParam();
        mdParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        mdParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        mdParam.clientType = ClientInfoProvider.getInstance().getClientType();
        mdParam.project = ClientInfoProvider.getInstance().getProject();
        mdParam.method = "BRM.Alarm.GetAlarmProcedures";
        BRMAlarmGetAlarmProceduresParam.DataBean data = new BRMAlarmGetAlarmProceduresParam.DataBean();
        data.setOptional("/admin/API/BRM/Alarm/GetAlarmProcedures");
        data.setAlarmCode(alarmCode);
        mdParam.setData(data);
        BRMAlarmGetAlarmProceduresResp bRMAlarmGetAlarmProceduresResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .bRMAlarmGetAlarmProcedures(BRM_ALARM_GETALARMPROCEDURES, mdParam));
        if (bRMAlarmGetAlarmProceduresResp != null && bRMAlarmGetAlarmProceduresResp.data != null && bRMAlarmGetAlarmProceduresResp.data.procedures != null) {
            List<AlarmHandleInfo> alarmHandleInfos = new ArrayList<>();
            for (BRMAlarmGetAlarmProceduresResp.DataBean.ProceduresBean procedure : bRMAlarmGetAlarmProceduresResp.data.procedures) {
                AlarmHandleInfo alarmHandleInfo = new AlarmHandleInfo();
                alarmHandleInfo.setHandleDate(procedure.handleDate);
                String dispatchMessage = procedure.handleMessage;
                // For u1$forward$done, the dispatch user is u1 and the message is done. An empty
                // prefix such as $forward$done falls back to the handling user. Messages without
                // '$' keep their text and use the handling user as dispatcher.
                if (!TextUtils.isEmpty(dispatchMessage) && dispatchMessage.contains("$")) {
                    String dealUser = dispatchMessage.substring(0, dispatchMessage.indexOf("$"));
                    if (TextUtils.isEmpty(dealUser)) {
                        dealUser = procedure.handleUser;
                    }
                    alarmHandleInfo.setDispatchUser(dealUser);
                    if (dispatchMessage.lastIndexOf("$") == dispatchMessage.length()) {
                        dispatchMessage = "";
                    } else {
                        // Takes the text after the last '$', so a message ending in '$' yields an
                        // empty string.
                        dispatchMessage = dispatchMessage.substring(dispatchMessage.lastIndexOf("$") + 1);
                    }
                } else {
                    alarmHandleInfo.setDispatchUser(procedure.handleUser);
                }
                alarmHandleInfo.setHandleMessage(dispatchMessage);
                // There is no 0/5 remap here: status 3 gives 4, and 0 gives 2^-1 = 0.5, which the
                // cast turns into 0. A non-numeric status throws NumberFormatException.
                alarmHandleInfo.setHandleStatus((int) Math.pow(2, Integer.valueOf(procedure.handleStatus) - 1));
                alarmHandleInfo.setHandleUser(procedure.handleUser);
                alarmHandleInfo.setAlarmCode(alarmCode);
                alarmHandleInfos.add(alarmHandleInfo);
            }
            Collections.reverse(alarmHandleInfos);
            return alarmHandleInfos;
        }
        return null;
    }

    /**
     * Reads the FTP config and copies its credentials. It uses whichever of the LAN and WAN paths
     * AddressMatcher scores higher against the client's region. Returns null when the response or
     * its data is missing.
     */
    @Override
    public FtpServerInfo getFtpServerInfo() throws BusinessException {
        ExpressconfiggetFtpConfigInfoResp bRMAlarmGetAlarmProceduresResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .expressconfiggetFtpConfigInfo(EXPRESS_CONFIG_GETFTPCONFIGINFO));
        FtpServerInfo ftpServerInfo = new FtpServerInfo();
        if (bRMAlarmGetAlarmProceduresResp != null && bRMAlarmGetAlarmProceduresResp.data != null) {
            ftpServerInfo.password = bRMAlarmGetAlarmProceduresResp.data.password;
            ftpServerInfo.userName = bRMAlarmGetAlarmProceduresResp.data.userName;
            String region = ClientInfoProvider.getInstance().getRegion();
            float lanScore = AddressMatcher.matchScore(bRMAlarmGetAlarmProceduresResp.data.lanPath, region);
            float wanScore = AddressMatcher.matchScore(bRMAlarmGetAlarmProceduresResp.data.wanPath, region);
            // Only a strictly higher LAN score wins, so equal scores select the WAN path.
            ftpServerInfo.url = lanScore > wanScore ? bRMAlarmGetAlarmProceduresResp.data.lanPath : bRMAlarmGetAlarmProceduresResp.data.wanPath;
            return ftpServerInfo;
        }
        return null;
    }

    /**
     * Finds the first unprocessed alarm for a source, treating sourceId as a channel id. It
     * requests page 0 of size 1 under the fixed sort in queryAlarmsInner and returns null if there
     * is none.
     */
    @Override
    public AlarmMessageInfo getLastAlarmBySourceId(String sourceId) throws BusinessException {
        List<Integer> alarmDealTypes = new ArrayList<>();
        alarmDealTypes.add(AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED));
        // The double-brace list is an anonymous ArrayList subclass that holds only sourceId.
        List<AlarmMessageInfo> alarmMessageInfos = queryAlarmsInner(null, new ArrayList<String>() {
            {
                add(sourceId);
            }
        }, alarmDealTypes, null, 0, 0, null, null, 0, 1, null, null, null);
        if (alarmMessageInfos.size() > 0) {
            return alarmMessageInfos.get(0);
        }
        return null;
    }

    /**
     * Queries alarms for one source. deviceType 0 treats srcId as a channel id, and any other
     * value treats it as a device code. The handle user is sent as an empty string and alarm
     * levels are left out.
     */
    @Override
    public List<AlarmMessageInfo> queryAlarm(String srcId, int deviceType, int pageType, long startTime, long endTime, List<Integer> alarmEventType, List<Integer> dealType, int pageNo, int pageSize, boolean isSupportLevel) throws BusinessException {
        List<String> channelIds = null, deviceCodes = null;
        if (deviceType == 0) {
            channelIds = new ArrayList<String>() {
                {
                    add(srcId);
                }
            };
        } else {
            deviceCodes = new ArrayList<String>() {
                {
                    add(srcId);
                }
            };
        }
        // pageNo is divided by pageSize to get a page index: pageNo 40 with pageSize 20 gives 2,
        // which is sent as server page 3. A pageSize of 0 throws ArithmeticException.
        return queryAlarmsInner(deviceCodes, channelIds, dealType, "", startTime, endTime, alarmEventType, null, (pageNo / pageSize), pageSize, null, null, null);
    }

    /**
     * Loads one stay-number rule by id; id 12 requests /admin/API/alarm/rule/stay-number/12.
     * Missing channel or device rule lists become empty lists, and abnormal is true only for the
     * value 1. Returns null when the response or its data is missing.
     */
    @Override
    public PassengerRuleInfo queryAlarmRuleDetailById(int ruleId) throws BusinessException {
        ExpressAlarmRuleGetStayNumberRuleResp bRMAlarmGetAlarmProceduresResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .expressAlarmRuleGetStayNumberRule(String.format(EXPRESS_ALARMRULE_GETSTAYNUMBERRULE, ruleId)));
        if (bRMAlarmGetAlarmProceduresResp == null || bRMAlarmGetAlarmProceduresResp.data == null)
            return null;
        PassengerRuleInfo ruleInfo = new PassengerRuleInfo();
        ruleInfo.setRuleName(bRMAlarmGetAlarmProceduresResp.data.ruleName);
        ruleInfo.setRuleId(bRMAlarmGetAlarmProceduresResp.data.ruleId);
        ruleInfo.setRuleThreshold(bRMAlarmGetAlarmProceduresResp.data.ruleThreshold);
        List<PassengerRuleInfo.ChannelRule> channelRules = new ArrayList<>();
        if (bRMAlarmGetAlarmProceduresResp.data.channelRules != null) {
            for (ExpressAlarmRuleGetStayNumberRuleResp.DataBean.ChannelRulesBean channelRulesBean : bRMAlarmGetAlarmProceduresResp.data.channelRules) {
                PassengerRuleInfo.ChannelRule rule = new PassengerRuleInfo.ChannelRule();
                rule.channelId = (channelRulesBean.channelId);
                rule.channelName = (channelRulesBean.channelName);
                rule.isAbnormal = channelRulesBean.abnormal == 1;
                List<DeviceChannelRuleInfo> deviceRules = new ArrayList<>();
                if (channelRulesBean.deviceRules != null) {
                    for (ExpressAlarmRuleGetStayNumberRuleResp.DataBean.ChannelRulesBean.DeviceRulesBean deviceRulesBean : channelRulesBean.deviceRules) {
                        DeviceChannelRuleInfo channelRuleInfo = new DeviceChannelRuleInfo();
                        channelRuleInfo.setDeviceRuleCode(deviceRulesBean.deviceRuleCode);
                        channelRuleInfo.setDeviceRuleName(deviceRulesBean.deviceRuleName);
                        deviceRules.add(channelRuleInfo);
                    }
                }
                rule.deviceRules = deviceRules;
                channelRules.add(rule);
            }
        }
        ruleInfo.setChannelRules(channelRules);
        return ruleInfo;
    }

    /**
     * Lists stay-number rules with only id and name filled in. Returns null when any response
     * layer is missing, and an empty list when results is empty.
     */
    @Override
    public List<PassengerRuleInfo> queryAlarmRules() throws BusinessException {
        ExpressAlarmRuleGetStayNumberRulesResp bRMAlarmGetAlarmProceduresResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .expressAlarmRuleGetStayNumberRules(EXPRESS_ALARMRULE_GETSTAYNUMBERRULES));
        if (bRMAlarmGetAlarmProceduresResp != null && bRMAlarmGetAlarmProceduresResp.data != null && bRMAlarmGetAlarmProceduresResp.data.results != null) {
            List<PassengerRuleInfo> ruleInfos = new ArrayList<>();
            for (ExpressAlarmRuleGetStayNumberRulesResp.DataBean.ResultsBean resultsBean : bRMAlarmGetAlarmProceduresResp.data.results) {
                PassengerRuleInfo ruleInfo = new PassengerRuleInfo();
                ruleInfo.setRuleId(resultsBean.ruleId);
                ruleInfo.setRuleName(resultsBean.ruleName);
                ruleInfos.add(ruleInfo);
            }
            return ruleInfos;
        }
        return null;
    }

    /**
     * Fetches the stay-number rule snapshot attached to an alarm. Unlike queryAlarmRuleDetailById,
     * a null channelRules or deviceRules list leaves that field unset rather than empty. abnormal
     * again maps to true only for 1.
     */
    @Override
    public AlarmStayNumberRuleInfo queryAlarmStayNumberRuleInfo(String alarmCode) throws BusinessException {
        BRMAlarmGetAlarmStayNumberRuleInfoParam mdParam = new BRMAlarmGetAlarmStayNumberRuleInfoParam();
        mdParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        mdParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        mdParam.clientType = ClientInfoProvider.getInstance().getClientType();
        mdParam.project = ClientInfoProvider.getInstance().getProject();
        mdParam.method = "BRM.Alarm.GetAlarmStayNumberRuleInfo";
        BRMAlarmGetAlarmStayNumberRuleInfoParam.DataBean data = new BRMAlarmGetAlarmStayNumberRuleInfoParam.DataBean();
        data.setOptional("/admin/API/BRM/Alarm/GetAlarmStayNumberRuleInfo");
        data.setAlarmCode(alarmCode);
        mdParam.setData(data);
        BRMAlarmGetAlarmStayNumberRuleInfoResp bRMAlarmGetAlarmFaceRecognitionInfoResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .bRMAlarmGetAlarmStayNumberRuleInfo(BRM_ALARM_GETALARMSTAYNUMBERRULEINFO, mdParam));
        if (bRMAlarmGetAlarmFaceRecognitionInfoResp == null || bRMAlarmGetAlarmFaceRecognitionInfoResp.data == null) {
            return null;
        }
        AlarmStayNumberRuleInfo stayNumberRuleInfo = new AlarmStayNumberRuleInfo();
        stayNumberRuleInfo.setAlarmCode(alarmCode);
        stayNumberRuleInfo.setAlarmTime(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.alarmTime);
        stayNumberRuleInfo.setRuleId(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.ruleId);
        stayNumberRuleInfo.setRuleName(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.ruleName);
        stayNumberRuleInfo.setRuleThreshold(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.ruleThreshold);
        stayNumberRuleInfo.setStayNumber(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.stayNumber);
        if (bRMAlarmGetAlarmFaceRecognitionInfoResp.data.channelRules != null) {
            List<AlarmStayNumberRuleInfo.ChannelRule> channelRules = new ArrayList<>();
            for (BRMAlarmGetAlarmStayNumberRuleInfoResp.DataBean.ChannelRulesBean channelRule : bRMAlarmGetAlarmFaceRecognitionInfoResp.data.channelRules) {
                AlarmStayNumberRuleInfo.ChannelRule rule = new AlarmStayNumberRuleInfo.ChannelRule();
                rule.channelId = (channelRule.channelId);
                rule.channelName = (channelRule.channelName);
                rule.isAbnormal = (channelRule.abnormal == 1);
                if (channelRule.deviceRules != null) {
                    List<DeviceChannelRuleInfo> deviceChannelRuleInfos = new ArrayList<>();
                    for (BRMAlarmGetAlarmStayNumberRuleInfoResp.DataBean.ChannelRulesBean.DeviceRulesBean deviceRule : channelRule.deviceRules) {
                        DeviceChannelRuleInfo deviceChannelRuleInfo = new DeviceChannelRuleInfo();
                        deviceChannelRuleInfo.setDeviceRuleName(deviceRule.deviceRuleName);
                        deviceChannelRuleInfo.setDeviceRuleCode(deviceRule.deviceRuleCode);
                        deviceChannelRuleInfos.add(deviceChannelRuleInfo);
                    }
                    rule.deviceRules = deviceChannelRuleInfos;
                }
                channelRules.add(rule);
            }
            stayNumberRuleInfo.setChannelRules(channelRules);
        }
        return stayNumberRuleInfo;
    }

    /**
     * Fetches alarm type groups for the given locale and returns null when there are no groups.
     * Groups without alarm types are dropped. A type whose id is not numeric is skipped silently,
     * so a kept group can still end with an empty list.
     */
    @Override
    public List<AlarmTypeGroupInfo> queryAlarmTyps(String locate) throws BusinessException {
        BRMAlarmGetAlarmTypesParam mdParam = new BRMAlarmGetAlarmTypesParam();
        mdParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        mdParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        mdParam.clientType = ClientInfoProvider.getInstance().getClientType();
        mdParam.project = ClientInfoProvider.getInstance().getProject();
        mdParam.method = "BRM.Alarm.GetAlarmTypes";
        BRMAlarmGetAlarmTypesParam.DataBean data = new BRMAlarmGetAlarmTypesParam.DataBean();
        data.setOptional("/admin/API/BRM/Alarm/GetAlarmTypes");
        data.setLocale(locate);
        mdParam.setData(data);
        BRMAlarmGetAlarmTypesResp bRMAlarmGetAlarmTypesResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .bRMAlarmGetAlarmTypes(BRM_ALARM_GETALARMTYPES, mdParam));
        if (bRMAlarmGetAlarmTypesResp == null || bRMAlarmGetAlarmTypesResp.data == null || bRMAlarmGetAlarmTypesResp.data.groups == null || bRMAlarmGetAlarmTypesResp.data.groups.isEmpty()) {
            return null;
        }
        List<AlarmTypeGroupInfo> groupInfos = new ArrayList<>();
        for (BRMAlarmGetAlarmTypesResp.DataBean.GroupsBean group : bRMAlarmGetAlarmTypesResp.data.groups) {
            AlarmTypeGroupInfo groupInfo = new AlarmTypeGroupInfo();
            groupInfo.setGroupName(group.groupName);
            groupInfo.setGroupId(group.groupId);
            // The group info built above is discarded when the group has no types.
            if (group.alarmTypes == null || group.alarmTypes.isEmpty()) {
                continue;
            }
            List<AlarmTypeInfo> alarmTypeInfos = new ArrayList<>();
            for (BRMAlarmGetAlarmTypesResp.DataBean.GroupsBean.AlarmTypesBean alarmType : group.alarmTypes) {
                try {
                    AlarmTypeInfo alarmTypeInfo = new AlarmTypeInfo();
                    alarmTypeInfo.setAlarmTypeId(Integer.parseInt(alarmType.alarmTypeId));
                    alarmTypeInfo.setAlarmName(alarmType.alarmTypeName);
                    alarmTypeInfos.add(alarmTypeInfo);
                } catch (NumberFormatException e) {
                }
            }
            groupInfo.setAlarmTypeInfoList(alarmTypeInfos);
            groupInfos.add(groupInfo);
        }
        return groupInfos;
    }

    /**
     * Fetches face recognition details for an alarm. The request carries the alarm id, its time as
     * a string and its channel id as the device code. Returns null when the response or its data
     * is missing.
     */
    @Override
    public AlarmMessageInfo.FaceInfo queryFaceAlarmDetailInfo(AlarmMessageInfo alarmMessageInfo) throws BusinessException {
        BRMAlarmGetAlarmFaceRecognitionInfoParam mdParam = new BRMAlarmGetAlarmFaceRecognitionInfoParam();
        mdParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        mdParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        mdParam.clientType = ClientInfoProvider.getInstance().getClientType();
        mdParam.project = ClientInfoProvider.getInstance().getProject();
        mdParam.method = "BRM.Alarm.GetAlarmFaceRecognitionInfo";
        BRMAlarmGetAlarmFaceRecognitionInfoParam.DataBean data = new BRMAlarmGetAlarmFaceRecognitionInfoParam.DataBean();
        data.setOptional("/admin/API/BRM/Alarm/GetAlarmFaceRecognitionInfo");
        data.setAlarmCode(alarmMessageInfo.getAlarmId());
        data.setAlarmDate(String.valueOf(alarmMessageInfo.getTime()));
        data.setDeviceCode(alarmMessageInfo.getChannelId());
        mdParam.setData(data);
        BRMAlarmGetAlarmFaceRecognitionInfoResp bRMAlarmGetAlarmFaceRecognitionInfoResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .bRMAlarmGetAlarmFaceRecognitionInfo(BRM_ALARM_GETALARMFACERECOGNITIONINFO, mdParam));
        if (bRMAlarmGetAlarmFaceRecognitionInfoResp == null || bRMAlarmGetAlarmFaceRecognitionInfoResp.data == null) {
            return null;
        }
        AlarmMessageInfo.FaceInfo faceInfo = new AlarmMessageInfo.FaceInfo();
        faceInfo.setRepositoryName(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.repositoryName);
        // An empty similarity becomes 0; a non-numeric one is logged and leaves the similarity
        // unset.
        if (TextUtils.isEmpty(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.similarity)) {
            faceInfo.setSimilarity(0);
        } else {
            try {
                faceInfo.setSimilarity(Double.parseDouble(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.similarity));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        faceInfo.setGender(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.gender);
        if (!TextUtils.isEmpty(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.alarmTime)) {
            // The server time is multiplied by 1000 and stored as text, so 1000 becomes 1000000. A
            // non-numeric value throws NumberFormatException.
            faceInfo.setTime("" + Long.parseLong(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.alarmTime) * 1000);
        }
        faceInfo.setPersonId(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.personId);
        faceInfo.setPersonTypeName(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.personTypeName);
        faceInfo.setBirthday(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.birthday);
        faceInfo.setHousePhotoUrl(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.repositoryImageUrl);
        faceInfo.setFaceImageUrl(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.detectionImageUrl);
        faceInfo.setName(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.name);
        faceInfo.setNationality(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.nationality);
        return faceInfo;
    }

    /**
     * Passes straight to queryAlarmsInner with no alarm code. transactor becomes the handle user
     * filter, and pageNo is used as the zero-based page index directly, unlike in queryAlarm.
     */
    @Override
    public List<AlarmMessageInfo> queryMulSrcAlarm(List<String> deviceCodes, List<String> channelIds, long startTime, long endTime, List<Integer> alarmEventTypes, List<Integer> alarmLevels,
                                                   List<Integer> dealTypes, String transactor, int pageNo, int pageSize,
                                                   boolean isSupportLevel, String rule, String building) throws BusinessException {
        return queryAlarmsInner(deviceCodes, channelIds, dealTypes, transactor, startTime, endTime, alarmEventTypes, alarmLevels, pageNo, pageSize, null, rule, building);
    }

    /**
     * Fetches face detection info for a snapshot alarm, using the same alarm id, time and channel
     * fields as queryFaceAlarmDetailInfo. Only gender and time are filled in the result.
     */
    @Override
    public AlarmMessageInfo.FaceInfo querySnapFaceAlarmDetailInfo(AlarmMessageInfo alarmMessageInfo) throws BusinessException {
        BRMAlarmGetAlarmFaceDetectionInfoParam mdParam = new BRMAlarmGetAlarmFaceDetectionInfoParam();
        mdParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        mdParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        mdParam.clientType = ClientInfoProvider.getInstance().getClientType();
        mdParam.project = ClientInfoProvider.getInstance().getProject();
        mdParam.method = "BRM.Alarm.GetAlarmFaceDetectionInfo";
        BRMAlarmGetAlarmFaceDetectionInfoParam.DataBean data = new BRMAlarmGetAlarmFaceDetectionInfoParam.DataBean();
        data.setOptional("用户令牌");
        data.setAlarmCode(alarmMessageInfo.getAlarmId());
        data.setAlarmDate(String.valueOf(alarmMessageInfo.getTime()));
        data.setDeviceCode(alarmMessageInfo.getChannelId());
        mdParam.setData(data);
        BRMAlarmGetAlarmFaceDetectionInfoResp bRMAlarmGetAlarmFaceRecognitionInfoResp = ApiResponseHelper.unwrap(DataAdapterExpressImpl.getInstance().getiMobileApi()
                .bRMAlarmGetAlarmFaceDetectionInfo(BRM_ALARM_GETALARMFACEDETECTIONINFO, mdParam));
        if (bRMAlarmGetAlarmFaceRecognitionInfoResp == null || bRMAlarmGetAlarmFaceRecognitionInfoResp.data == null) {
            return null;
        }
        AlarmMessageInfo.FaceInfo faceInfo = new AlarmMessageInfo.FaceInfo();
        faceInfo.setGender(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.gender);
        if (!TextUtils.isEmpty(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.alarmTime)) {
            // Same multiplication by 1000 as the recognition detail; an empty alarmTime leaves the
            // time unset.
            faceInfo.setTime("" + Long.parseLong(bRMAlarmGetAlarmFaceRecognitionInfoResp.data.alarmTime) * 1000);
        }
        return faceInfo;
    }

    /**
     * Holder class. Class initialization runs once, on the first getInstance call, and creates the
     * single adapter.
     */
    static class Instance {
        static AlarmDataAdapterImpl instance = new AlarmDataAdapterImpl();
    }

    /**
     * Returns the same shared adapter on every call.
     */
    public static AlarmDataAdapterImpl getInstance() {
        return AlarmDataAdapterImpl.Instance.instance;
    }
}
