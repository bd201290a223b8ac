package com.android.business.message;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmHandleInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSubscribeStatus;
import com.android.business.entity.MsgGroupInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;

import java.util.List;

import exception.BusinessException;

public interface MessageModuleInterface {

    /**
     * 根据卡口获取最新的一次违章
     *
     * @param accessId 卡口id或者摄像机id        adas传摄像机id
     * @param isVideo  true：摄像机id  false:卡口id
     * @throws BusinessException
     */
    AlarmMessageInfo getLastAlarmBySourceId(String accessId, boolean isVideo) throws BusinessException;

    /**
     * 获取指定的消息
     *
     * @param groupId
     * @param msgId
     */
    AlarmMessageInfo getMsgById(String groupId, String msgId);

    /**
     * 处理（认领、处理、转发）告警
     */
    void dealMsg(String tag, AlarmMessageInfo msg, AlarmConfirmInfo alarmConfirmInfo) throws BusinessException;

    /**
     * 设置允许接收的最大消息数，<br>
     * 消息计数从用户登录后进行计数，登出时计数重置<br>
     * 当接收的消息数超过设置值时，不再接收<br>
     * 负数表示消息数不受限制<br>
     *
     * @param iMax 最大消息数
     */
    void setMaxAlarmMsgCount(final int iMax);

    /**
     * 设置不需要进行处理的报警
     *
     * @param Types
     */
    void setWhiteAlarmTypes(final int[] Types);

    /**
     * 获取消息接入组
     *
     * @param groupId
     */
    MsgGroupInfo getMsgGroupInfoById(String groupId);

    /**
     * 获取告警订阅状态
     *
     * @param groupId
     * @return 人脸算法建模中心与智能告警：人脸、人体管理告警
     * @throws BusinessException
     */
    AlarmSubscribeStatus getAlarmSubscribeStatus(String groupId) throws BusinessException;

    /**
     * 告警订阅状态配置
     *
     * @param groupId
     * @param statusKey 子功能类型：face face:人脸、human（Activation:人体布控、 DeActivation：人体告警），updateAll，updateVehicle：机动车量、 updateNonMotor：非机动车、 updateHuman：行人、
     * @param status    状态 1：订阅 ，0：取消订阅
     * @throws BusinessException
     */
    void setAlarmSubscribeStatus(String groupId, String statusKey, String status) throws BusinessException;

    /**
     * 设置订阅报警列表
     *
     * @param msgGroupId
     * @param isAdd
     * @throws BusinessException
     */
    void setSubscribeGroupMsg(String msgGroupId, boolean isAdd) throws BusinessException;

    /**
     * 查询消息组树形结构key
     *
     * @param msgGroupId
     * @throws BusinessException
     */
    String getMsgGroupTreeKey(String msgGroupId) throws BusinessException;

    /**
     * 获取接入模块告警订阅状态
     *
     * @param msgGroupId
     * @throws BusinessException
     */
    boolean isSubscribeGroupMsg(String msgGroupId) throws BusinessException;

    /**
     * 确认Adas智能报警
     *
     * @param entity AlarmConfirmInfo
     */
    int dealAdasAlarm(AlarmConfirmInfo entity) throws BusinessException;

    /**
     * 确认车辆状态报警
     */
    int dealVehicleAlarm(AlarmConfirmInfo entity) throws BusinessException;

    /**
     * 查询设备车辆状态报警列表
     *
     * @param alarmTypes     报警类型,默认0xFFFFFFFF表示查询所有类型报警
     * @param alarmLevel     报警等级
     * @param alarmSource    报警来源
     * @param records        条数
     * @param page           分页
     * @param alarmSortField 排序字段
     * @throws BusinessException
     */
    List<AlarmMessageInfo> queryVehicleAlarmList(@Nullable List<String> alarmTypes, String startTime, String endTime, @Nullable List<Integer> alarmLevel, @Nullable List<Integer> alarmState, List<Integer> alarmSource, int records, int page, int alarmSortField) throws BusinessException;

    /**
     * 查询设备Adas智能报警信息列表
     *
     * @param alarmState       告警处理状态
     * @param alarmType        告警类型列表
     * @param alarmSource      告警来源列表
     * @param startTime        起始时间
     * @param endTime          结束时间
     * @param alarmLevel       告警等级列表
     * @param records          条数
     * @param page             分页
     * @throws BusinessException
     */
    List<AlarmMessageInfo> queryAdasAlarmList(@Nullable List<String> alarmSource, String startTime, String endTime, @Nullable List<Integer> alarmType, @Nullable List<Integer> alarmState, List<Integer> alarmLevel, int records, int page) throws BusinessException;

    /**
     * 获取接入模块告警订阅列表
     *
     * @throws BusinessException
     */
    List<MsgGroupInfo> getSubscribeBaseMsgGroups() throws BusinessException;

    /**
     * 查询告警基础组
     */
    List<MsgGroupInfo> getAllBaseMsgGroups() throws BusinessException;

    /**
     * 查询报警列表
     *
     * @param groupId
     * @param alarmMod   告警模式 0 分页获取告警（页内告警时间同一倒序） 1 分页获取告警（全局告警时间同一倒序）
     * @param dataGroups
     * @param sourceList
     * @param statusList
     * @param size
     * @throws BusinessException
     */
    List<AlarmMessageInfo> queryAlarms(String groupId, int alarmMod, List<String> dataGroups, List<String> sourceList, long beginTime, long endTime, List<Integer> statusList, List<Integer> alarmTypes, int size) throws BusinessException;

    /**
     * 查询下一页告警
     */
    List<AlarmMessageInfo> queryAlarmsNext() throws BusinessException;

    /**
     * 获取我确认的告警列表
     *
     * @throws BusinessException
     */
    List<AlarmMessageInfo> queryMyClaimMsgs(int size) throws BusinessException;

    /**
     * 获取我确认(下一页)的告警列表
     *
     * @throws BusinessException
     */
    List<AlarmMessageInfo> queryMyClaimNextMsgs() throws BusinessException;

    /**
     * 根据消息Id查询未处理的告警
     *
     * @param msgId
     * @throws BusinessException
     */
    List<AlarmMessageInfo> queryUnDealAlarmsBySource(String msgId, int size, long beginTime, long endTime) throws BusinessException;

    /**
     * 获取当前组未读告警数量
     *
     * @param alarmGroup
     */
    int getUnReadMessageCounts(String alarmGroup);

    /**
     * 获取某个告警消息组下未处理的告警
     *
     * @param groupId
     * @param isRecursive 是否递归
     * @throws BusinessException
     */
    List<AlarmMessageInfo> getGroupUndealMsgs(String groupId, boolean isRecursive) throws BusinessException;

    /**
     * 获取某个告警消息组下己处理的告警
     *
     * @param groupId
     * @param isRecursive 是否递归
     * @throws BusinessException
     */
    List<AlarmMessageInfo> getGroupDealedMsgs(String groupId, boolean isRecursive) throws BusinessException;

    /**
     * 获取某个告警消息组下我确认的告警
     *
     * @param groupId
     * @param isRecursive 是否递归
     * @throws BusinessException
     */
    List<AlarmMessageInfo> getGroupMyClaimMsgs(String groupId, boolean isRecursive) throws BusinessException;

    /**
     * 获取告警消息详情
     *
     * @param groupId
     * @param msgId
     * @throws BusinessException
     */
    AlarmMessageInfo getAlarmDetail(String groupId, String msgId) throws BusinessException;

    /**
     * 获取消息组下的所有消息
     *
     * @param groupId
     * @param statusList
     * @param srcList
     * @param alarmTypes
     * @param beginTime
     * @param endTime
     * @param size
     * @throws BusinessException
     */
    List<AlarmMessageInfo> queryMsgGroupMulSrcAlarmsByPage(@NonNull String groupId, @Nullable List<String> srcList, @Nullable List<String> statusList, long beginTime, long endTime, int size, List<Integer> alarmTypes, List<Integer> alarmStates, int pageSize) throws BusinessException;

    /**
     * 查询人脸告警详情
     *
     * @param alarmMsg 告警消息
     * @throws BusinessException
     */
    AlarmMessageInfo.FaceInfo queryFaceAlarmDetailInfo(AlarmMessageInfo alarmMsg) throws BusinessException;

    /**
     * 获取二级节点下的下一页告警接口（二级节点分页加载）
     *
     * @param gourpId
     * @throws BusinessException
     */
    List<AlarmMessageInfo> queryMsgGroupNextPageAlarm(@NonNull String gourpId) throws BusinessException;

    /**
     * 获取告警处理流程
     *
     * @param alarmId
     * @throws BusinessException
     */
    List<AlarmHandleInfo> getAlarmProcedures(String alarmId) throws BusinessException;

    /**
     * 初始化消息组
     */
    boolean initMsgGroup(Context context);


    /**
     * 查询告警信息
     *
     * @throws BusinessException
     */
    AlarmStayNumberRuleInfo queryAlarmStayNumberRuleInfo(String sourceId) throws BusinessException;

    /**
     * 人员进出园区告警-查询 智能分析规则
     *
     * @param needLevelAlarmName
     * @throws BusinessException
     */
    List<PassengerRuleInfo> queryAlarmRules(boolean needLevelAlarmName) throws BusinessException;

    /**
     * 人员进出园区告警 - 查询规则详情信息
     *
     * @param pageId
     * @throws BusinessException
     */
    PassengerRuleInfo queryAlarmRuleDetailById(int pageId) throws BusinessException;

    /**
     * 发送json格式的客户系统告警
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    int sendJsonGPSAlarm(double latitude, double longitude) throws BusinessException;


    /**
     * 发送json格式的客户系统一键报警
     *
     * @param latitude  纬度
     * @param longitude 经度
     */
    int sendOenKeyGPSAlarm(double latitude, double longitude) throws BusinessException;
}
