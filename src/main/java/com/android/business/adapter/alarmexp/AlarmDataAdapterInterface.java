package com.android.business.adapter.alarmexp;

import androidx.annotation.Nullable;

import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmHandleInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmTypeGroupInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;

import java.util.List;

import exception.BusinessException;

public interface AlarmDataAdapterInterface {

    /**
     * 获取支持的报警类型列表
     */
    List<AlarmTypeGroupInfo> queryAlarmTyps(String sourceId) throws BusinessException;

    /**
     * 获取通道最近一条报警
     */
    AlarmMessageInfo getLastAlarmBySourceId(String sourceId) throws BusinessException;


    /**
     * 获取多个通道的报警
     */
    List<AlarmMessageInfo> queryMulSrcAlarm(@Nullable List<String> deviceCodes, @Nullable List<String> channelIds,
                                            long startTime, long endTime,
                                            @Nullable List<Integer> alarmTypes, List<Integer> alarmLevel,
                                            @Nullable List<Integer> handleState, @Nullable String handleUser,
                                            int pageNum, int pageSize, boolean prefetchPicture, String lastId, String alarmDate)
            throws BusinessException;


    /**
     * 获取单个通道的报警
     */
    List<AlarmMessageInfo> queryAlarm(String sourceId, int sourceType, int alarmType,
                                      long startTime, long endTime,
                                      List<Integer> alarmLevel, List<Integer> handleState,
                                      int pageNum, int pageSize, boolean prefetchPicture)
            throws BusinessException;

    /**
     * 获取ftp服务器信息
     */
    FtpServerInfo getFtpServerInfo() throws BusinessException;

    /**
     * Takes only a source id and returns handling records as AlarmHandleInfo items.
     */
    List<AlarmHandleInfo> getAlarmProcedures(String sourceId) throws BusinessException;

    /**
     * dealAlarm, dealAdasAlarm and dealVehicleAlarm all take the same AlarmConfirmInfo type and
     * return an int, so they differ only in the method called.
     */
    int dealAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException;

    int dealAdasAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException;

    int dealVehicleAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException;

    /**
     * AlarmDataAdapterV8Impl answers this with a one-result query over a window from seven days
     * back to one day ahead. It returns null when nothing matches instead of throwing.
     */
    AlarmMessageInfo getAlarmDetailByCode(String alarmCode, String alarmDate) throws BusinessException;

    /**
     * 查询报警规则
     */
    List<PassengerRuleInfo> queryAlarmRules() throws BusinessException;

    /**
     * 查询报警停车次数
     */
    AlarmStayNumberRuleInfo queryAlarmStayNumberRuleInfo(String identify) throws BusinessException;


    /**
     * 查询报警规则细节
     */
    PassengerRuleInfo queryAlarmRuleDetailById(int sourceId) throws BusinessException;

    /**
     * Both face lookups take a whole AlarmMessageInfo instead of an id and return its nested
     * FaceInfo type.
     */
    AlarmMessageInfo.FaceInfo queryFaceAlarmDetailInfo(AlarmMessageInfo msg) throws BusinessException;

    AlarmMessageInfo.FaceInfo querySnapFaceAlarmDetailInfo(AlarmMessageInfo msg) throws BusinessException;

    /**
     * index and size page the result. srcList, handleStatus and alarmGrade may be null, while
     * alarmTypeList is not marked nullable. The dates are strings here, unlike the long times of
     * queryMulSrcAlarm and queryAlarm.
     */
    List<AlarmMessageInfo> queryAdasAlarmList(
            @Nullable List<String> srcList, String beginDate,
            String endDate,
            @Nullable List<Integer> handleStatus,
            @Nullable List<Integer> alarmGrade,
            List<Integer> alarmTypeList,
            int index,
            int size) throws BusinessException;

    /**
     * Takes the same filters and paging as queryAdasAlarmList, plus an extra int paramValId.
     */
    List<AlarmMessageInfo> queryVehicleAlarmList(
            @Nullable List<String> srcList, String beginDate,
            String endDate,
            @Nullable List<Integer> handleStatus,
            @Nullable List<Integer> alarmGrade,
            List<Integer> alarmTypeList,
            int index,
            int size,
            int paramValId
    ) throws BusinessException;
}
