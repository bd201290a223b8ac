/*
 * Queries alarms from the server through the BRM.Alarm.QueryAlarms call and turns the reply into
 * AlarmMessageInfo objects. The public overrides only choose arguments, such as a window from
 * seven days back to one day ahead, a single source id or a page offset, and all of them funnel
 * into queryAlarmsInner. That method fills the order, page and search beans and adds client
 * identity from ClientInfoProvider. It then sends the request through the mobile API of
 * DataAdapterExpressImpl and maps each returned alarm back, converting handle status codes in both
 * directions. One shared instance is reached through getInstance.
 */
package com.android.business.adapter.alarmexp;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmEventType;
import com.android.business.entity.AlarmMessageInfo;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMAlarmQueryAlarmsParam;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMAlarmQueryAlarmsResp;

import java.util.ArrayList;
import java.util.List;

import apihelper.ApiResponseHelper;
import apihelper.ClientInfoProvider;
import appcore.ListUtils;

import exception.BusinessException;

public class AlarmDataAdapterV8Impl extends AlarmDataAdapterImpl {

    /**
     * Holder class: the JVM creates the instance when getInstance first touches Instance, and
     * class initialization runs once even under concurrent calls.
     */
    static class Instance {
        static AlarmDataAdapterV8Impl instance = new AlarmDataAdapterV8Impl();
    }

    public static AlarmDataAdapterV8Impl getInstance() {
        return Instance.instance;
    }

    /**
     * Returns an empty list when the server sends an empty alarms array, but throws
     * BusinessException(1) when the response, its data or its alarms field is null.
     */
    private List<AlarmMessageInfo> queryAlarmsInner(
            List<String> deviceCodes, List<String> channelIds, List<Integer> alarmDealwithTypes,
            String handleUser, long startTime,
            long endTime, List<Integer> alarmTypes, List<Integer> alarmLevel, int pageNum, int pageSize,String alarmCode, String lastId, String alarmDate)
            throws BusinessException {
        List<AlarmMessageInfo> alarms = new ArrayList<>();

        V8BRMAlarmQueryAlarmsParam.OrderInfoBean orderInfoBean = new V8BRMAlarmQueryAlarmsParam.OrderInfoBean();
        orderInfoBean.orderType = "1";
        orderInfoBean.direction = "1";

        V8BRMAlarmQueryAlarmsParam.PageInfoBean pageInfoBean = new V8BRMAlarmQueryAlarmsParam.PageInfoBean();
        // pageNo is always pageNum + 1, while currentPageNo is pageNum, with 0 raised to 1. For
        // example, pageNum 0 sends "1" and "1", and pageNum 2 sends "3" and "2".
        pageInfoBean.pageNo = String.valueOf(pageNum + 1);
        pageInfoBean.pageSize = String.valueOf(pageSize);
        pageInfoBean.currentPageNo = String.valueOf(pageNum == 0 ? 1 : pageNum);

        V8BRMAlarmQueryAlarmsParam.SearchInfoBean searchInfoBean = new V8BRMAlarmQueryAlarmsParam.SearchInfoBean();
        searchInfoBean.alarmCode = alarmCode;
        // A time of zero or less sends an empty string, which leaves that end of the range open.
        searchInfoBean.endAlarmDate = endTime > 0 ? String.valueOf(endTime) : "";
        searchInfoBean.startAlarmDate = startTime > 0 ? String.valueOf(startTime) : "";
        // Channel ids are joined with ";", so ["a","b"] is sent as "a;b". An empty or null list
        // leaves channelId unset.
        if (!ListUtils.isEmpty(channelIds)) {
            StringBuilder channelIdsStr = new StringBuilder();
            for (String channelId : channelIds) {
                if (channelIdsStr.length() > 0) channelIdsStr.append(";");
                channelIdsStr.append(channelId);
            }
            searchInfoBean.channelId = channelIdsStr.toString();
        }
        // Device codes go out twice, as a ";"-joined string and as the original list.
        if (!ListUtils.isEmpty(deviceCodes)) {
            StringBuilder channelIdsStr = new StringBuilder();
            for (String channelId : deviceCodes) {
                if (channelIdsStr.length() > 0) channelIdsStr.append(";");
                channelIdsStr.append(channelId);
            }
            searchInfoBean.deviceCode = channelIdsStr.toString();
            searchInfoBean.deviceCodes = deviceCodes;
        }

        List<String> handleStatuses = new ArrayList<>();
        // Each handle type is read as a power-of-two flag and sent as its 1-based bit position, so
        // 1 sends "1" and 4 sends log2(4) + 1 = "3". The unprocessed value is the exception and
        // sends "0".
        if (!ListUtils.isEmpty(alarmDealwithTypes)) {
            for (int status : alarmDealwithTypes) {
                if (status == AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED)) {
                    handleStatuses.add("0");
                } else {
                    double log = Math.log(status) / Math.log(2);
                    handleStatuses.add(String.valueOf((int) log + 1));
                }
            }
        }
        searchInfoBean.handleStatus = handleStatuses;

        searchInfoBean.handleUser = handleUser;
        searchInfoBean.alarmCode = alarmCode;
        // alarmIds is always a one-element list holding lastId, so a null lastId is sent as a list
        // with one null entry.
        searchInfoBean.alarmIds = new ArrayList<String>(){
            {
                add(lastId);
            }
        };
        searchInfoBean.alarmDate = alarmDate;

        List<String>  alarmTypeList = new ArrayList<>();
        if (!ListUtils.isEmpty(alarmTypes)) {
            for (Integer alarmType : alarmTypes) {
                alarmTypeList.add(String.valueOf(alarmType.intValue()));
            }
        }
        searchInfoBean.alarmType = alarmTypeList;

       List<String> alarmGradeList = new ArrayList<>();
       // The loop breaks after its first pass, so at most one alarm level is sent.
       if (!ListUtils.isEmpty(alarmLevel)){
           for(Integer alarmGrageValue:alarmLevel){
               alarmGradeList.add(String.valueOf(alarmGrageValue.intValue()));
               break;
           }
       }
       searchInfoBean.alarmGrade =alarmGradeList;

        V8BRMAlarmQueryAlarmsParam param = new V8BRMAlarmQueryAlarmsParam();
        param.clientMac = ClientInfoProvider.getInstance().getClientMac();
        param.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        param.clientType = ClientInfoProvider.getInstance().getClientType();
        param.project = ClientInfoProvider.getInstance().getProject();
        param.method = "BRM.Alarm.QueryAlarms";

        V8BRMAlarmQueryAlarmsParam.DataBean dataBean = new V8BRMAlarmQueryAlarmsParam.DataBean();
        // The same path string goes into both the URL argument of v8BRMAlarmQueryAlarms and the
        // data bean's optional field.
        String optional = "/admin/API/BRM/Alarm/QueryAlarms";
        dataBean.setOptional(optional);
        dataBean.setOrderInfo(orderInfoBean);
        dataBean.setPageInfo(pageInfoBean);
        dataBean.setSearchInfo(searchInfoBean);

        param.setData(dataBean);

        V8BRMAlarmQueryAlarmsResp resp = ApiResponseHelper.getResponse(DataAdapterExpressImpl.getInstance().getiMobileApi().v8BRMAlarmQueryAlarms(optional, param));

        if (resp != null && resp.data != null && resp.data.alarms != null) {
            for (V8BRMAlarmQueryAlarmsResp.DataBean.AlarmsBean item : resp.data.alarms) {
                AlarmMessageInfo alarmMessageInfo = new AlarmMessageInfo();
                alarmMessageInfo.setAlarmId(item.alarmCode);
                alarmMessageInfo.setAlarmDBId(item.alarmId);
                // Date, grade, state and type are parsed with Long.parseLong and Integer.parseInt,
                // so a non-numeric value from the server throws NumberFormatException out of this
                // method.
                alarmMessageInfo.setTime(Long.parseLong(item.alarmDate));

                alarmMessageInfo.setLevel(Integer.parseInt(item.alarmGrade));
                alarmMessageInfo.setEventType(AlarmEventType.getValue(Integer.parseInt(item.alarmStat)));
                alarmMessageInfo.setAlarmType(Integer.parseInt(item.alarmType));
                alarmMessageInfo.setChannelId(item.channelId);
                alarmMessageInfo.setMessage(item.handleMessage);
                alarmMessageInfo.setHandleUser(item.handleUser);
                alarmMessageInfo.setHandleDate(item.handleDate);
                // When channelId is empty, the alarm is attributed to the device for both its
                // source id and its name. Otherwise the channel is used.
                alarmMessageInfo.setAlarmSourceId(TextUtils.isEmpty(item.channelId) ? item.deviceCode : item.channelId);
                alarmMessageInfo.setReadType(AlarmMessageInfo.ReadType.Readed);
                alarmMessageInfo.setName(TextUtils.isEmpty(item.channelId) ? item.deviceName : item.channelName);
                // This reverses the outgoing status mapping into a flag of 2^(n-1). Server "5"
                // becomes 1, which gives flag 1. Server "0" or an empty status becomes 5, which
                // gives flag 16. Server "3" gives flag 4.
                int dealStatus = 5;
                if(!TextUtils.isEmpty(item.handleStatus)){
                    dealStatus = Integer.parseInt(item.handleStatus);
                    if (dealStatus == 5) {
                        dealStatus = 1;
                    }else if(dealStatus == 0){
                        //0 表示未处理
                        dealStatus = 5;
                    }
                }
                alarmMessageInfo.setDealWith(AlarmDealwithType.getValue((int) Math.pow(2, dealStatus - 1)));

                // picture holds ";"-separated paths, and each one is appended to the alarm's
                // picture URL list.
                if (!TextUtils.isEmpty(item.picture)) {
                    String[] picturePath = item.picture.split(";");
                    for (String s : picturePath) {
                        alarmMessageInfo.getPicurlArray().add(s);
                    }
                }
                alarms.add(alarmMessageInfo);
            }
        } else {
            throw new BusinessException(1);
        }

        return alarms;
    }


    /**
     * Times are in seconds: 86400 seconds ahead and 604800 seconds (seven days) back. pageNum 1
     * sends pageNo "2" and currentPageNo "1" with a page size of 1. Only the first returned alarm
     * is used, and an empty result gives null.
     */
    @Override
    public AlarmMessageInfo getAlarmDetailByCode(String alarmCode, String alarmDate) throws BusinessException {
        long endTime = System.currentTimeMillis() / 1000 + 24 * 60 * 60;
        long startTime = System.currentTimeMillis() / 1000 - 24 * 60 * 60 * 7;
        List<AlarmMessageInfo> alarmMessageInfos = queryAlarmsInner(null,null, null, null,startTime, endTime, null,null,1,1,alarmCode,null, alarmDate);
        if (alarmMessageInfos.size() > 0) {
            return alarmMessageInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * Sends sourceId as the only channel id, filtered to the unprocessed handle type over the same
     * seven-day-back to one-day-ahead window. Returns the first alarm, or null.
     */
    @Override
    public AlarmMessageInfo getLastAlarmBySourceId(String sourceId) throws BusinessException {
        List<Integer> alarmDealwithTypes = new ArrayList<>();
        long endTime = System.currentTimeMillis() / 1000 + 24 * 60 * 60;
        long startTime = System.currentTimeMillis() / 1000 - 24 * 60 * 60 * 7;
        alarmDealwithTypes.add(AlarmDealwithType.parseToInt(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED));

        List<AlarmMessageInfo> alarmMessageInfos = queryAlarmsInner(null,new ArrayList<String>() {
            {
                add(sourceId);
            }
        }, alarmDealwithTypes, null, startTime,endTime,null, null, 1, 1,null,null,null);
        if (alarmMessageInfos.size() > 0) {
            return alarmMessageInfos.get(0);
        } else {
            return null;
        }
    }


    /**
     * Any BusinessException from queryAlarmsInner, including the one for a missing response body,
     * passes straight to the caller.
     */
    @Override
    public List<AlarmMessageInfo> queryAlarm(String sourceId, int channelType, int alarmType,
                                             long startTime, long endTime,
                                             List<Integer> alarmLevel, List<Integer> handleState,
                                             int pageNum, int pageSize, boolean prefetchPicture) throws BusinessException {
        // channelType 0 sends sourceId as a channel id; any other value sends it as a device code.
        // pageNum is an item offset here: offset 40 with pageSize 20 gives 2, which is sent as
        // pageNo "3". pageSize 0 throws ArithmeticException.
        return channelType == 0 ? queryAlarmsInner(null,new ArrayList<String>() {
            {
                add(sourceId);
            }
        }, handleState, "", startTime, endTime,   alarmLevel, null, pageNum / pageSize, pageSize,null,"",""):
                queryAlarmsInner(new ArrayList<String>() {
                    {
                        add(sourceId);
                    }
                },null, handleState, "", startTime, endTime, alarmLevel,null, pageNum / pageSize, pageSize,null,"","");

    }


    /**
     * Unlike queryAlarm, pageNum is passed through without division, so pageNum 0 is sent as
     * pageNo "1". handleState becomes the handle-type filter and alarmBeginUser becomes
     * handleUser.
     */
    @Override
    public List<AlarmMessageInfo> queryMulSrcAlarm(
            List<String> deviceCodes, List<String> channelIds, long startTime,
            long endTime, List<Integer> alarmTypes, List<Integer> alarmLevel,
            List<Integer> handleState, String alarmBeginUser, int pageNum, int pageSize,
            boolean prefetchPicture, String lastId, String alarmDate) throws BusinessException {
        return queryAlarmsInner(deviceCodes, channelIds, handleState,alarmBeginUser,startTime, endTime, alarmTypes, alarmLevel, pageNum, pageSize,null,lastId, alarmDate);
    }

}
