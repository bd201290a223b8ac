/*
 * Declares the requests the business layer can make of the platform, grouped as faces, adapter
 * setup, user session, devices and groups, alarms, passenger flow, maps, playback records, alarm
 * schemes, door access and video analysis. Callers pass plain values or entity objects and get
 * entities, lists, maps, Strings, booleans or int codes back; sendGeneralJsonReq, with its
 * JSONObject, is the one raw-request path. Most methods declare BusinessException, so failures
 * reach callers as that checked type. Some, such as the heartbeat, log, MQ and grating-map
 * methods, declare none and cannot report failure that way. Because createDataAdapter picks the
 * implementation, it comes before the other calls.
 */
package com.android.business.adapter;

import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.PltmDictionaryInfo;
import com.android.business.entity.facehouse.FacePersonInfo;
import com.android.business.entity.facehouse.FacePersonType;
import com.android.business.entity.facehouse.FaceReportData;
import com.android.business.entity.facehouse.FaceRepositoryInfo;
import com.android.business.entity.facehouse.SnapFaceInfo;
import com.android.business.entity.fcs.RecordSearchInfo;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.AccessControlLogInfo;
import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.callback.IMessageCallback;
import com.android.business.entity.ActiveSafetyAlarmInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.entity.AlarmConfirmInfo;
import com.android.business.entity.AlarmHandleInfo;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSubscribeStatus;
import com.android.business.entity.AlarmTypeGroupInfo;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.GPSAlarmInfo;
import com.android.business.entity.MapServerInfo;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserInfo;
import com.android.business.entity.UserRoleInfo;
import com.android.business.entity.VictoryKey;
import com.android.business.entity.ViewDepartment;
import com.android.business.entity.emap.EMapChannelPoint;
import com.android.business.entity.emap.EMapConfigInfo;
import com.android.business.entity.emap.EMapPoint;
import com.android.business.entity.emap.EMapQueryEntity;
import com.android.business.entity.emap.FenceArea;
import com.android.business.entity.emap.GratingMap;
import com.android.business.entity.passenger.PassengerFlowInfo;
import com.android.business.entity.passenger.PassengerRuleInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import exception.BusinessException;

/**
 * What the business modules ask of the platform. DataAdapterImpl hands every call to the
 * implementation named by createDataAdapter (DataAdapterExpressImpl for the platform's HTTP API).
 */
public interface DataAdapterInterface {

    // ----------------------------- faces (repositories, persons, searches, statistics) ----

    List<PltmDictionaryInfo> getCountries() throws BusinessException;

    /**
     * Paging here is by int pageNo and pageSize, unlike the face searches below, which take page
     * and size as Strings in the opposite order.
     */
    List<FaceRepositoryInfo> queryFaceRepositories(String searchKey, int pageNo, int pageSize) throws BusinessException;

    /**
     * Persons are scoped to one repository by repositoryId; paging matches queryFaceRepositories.
     */
    List<FacePersonInfo> queryFaceRepositoryPersons(String repositoryId, String searchKey, int pageNo, int pageSize) throws BusinessException;

    /**
     * A person is addressed by both the repository id and the person id, so the same id under
     * another repository is a different lookup.
     */
    FacePersonInfo getFacePersonDetail(String repositoryId, String id) throws BusinessException;

    /**
     * Returns a String rather than the stored entity; re-read with getFacePersonDetail when the
     * full record is needed.
     */
    String addFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException;

    String updateFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException;

    /**
     * The outcome comes back as a boolean, and the call may still throw BusinessException, so
     * callers handle both.
     */
    boolean deleteFacePerson(String repositoryId, String id) throws BusinessException;

    List<FacePersonType> getFacePersonTypes() throws BusinessException;

    /**
     * Every argument is a String, including imageData, similarity and the paging values. pageSize
     * comes before page, the reverse of the int pageNo, pageSize order above.
     */
    List<FacePersonInfo> queryFacePersonsByPicture(String imageData, String similarity, String repositoryId, String pageSize, String page) throws BusinessException;

    /**
     * The positional order is easy to get wrong, because most of these are Strings. endAge follows
     * personTypeIds rather than beginAge, and personId sits between pageSize and page.
     */
    List<FacePersonInfo> queryFacePersonsByFeature(String personName, String beginAge, List<String> personTypeIds, String endAge, String gender,
            String repositoryId, String pageSize, String personId, String page) throws BusinessException;

    /**
     * This and querySnapFacesByFeature take the same RecordSearchInfo, so the method chosen, not
     * the argument type, selects the kind of search.
     */
    List<SnapFaceInfo> querySnapFacesByPicture(RecordSearchInfo searchInfo) throws BusinessException;

    List<SnapFaceInfo> querySnapFacesByFeature(RecordSearchInfo searchInfo) throws BusinessException;

    /**
     * All seven arguments are Strings. channelIds is a single String here, while other channel
     * filters in this interface are List<String>.
     */
    FaceReportData getFaceReportData(String dateType, String reportType, String chartType, String dateTime,
            String startTime, String endTime, String channelIds) throws BusinessException;

    // ----------------------------- adapter and environment -----------------------------

    /**
     * Loads the implementation class by its name; later calls go to it.
     */
    void createDataAdapter(String className) throws BusinessException;

    void setLogEnable(boolean enable);

    void initEnvironmentInfo(EnvironmentInfo info) throws BusinessException;

    void setMQEnable(boolean enable);

    /**
     * msgType is an int here, while getAlarmSubscribeStatus and setAlarmSubscribeStatus take it as
     * a String.
     */
    void setSubscribeMsg(int msgType, boolean value);

    /**
     * The receiver of the platform's messages (the MQ alarm feed and session events).
     */
    void setMessageCallback(IMessageCallback callback);

    /**
     * Returns a plain int and declares no exception.
     */
    int getPlatformType();

    long getDPSDKEntityHandle() throws BusinessException;

    /**
     * For requests with no typed method: the method name and JSONObject params go out, and the
     * reply comes back as a String that the caller parses.
     */
    String sendGeneralJsonReq(String method, JSONObject params, int channel, int eAdapterClientType) throws BusinessException;

    void setCompressDeviceTreeXMLData(boolean bCompress) throws BusinessException;

    FtpServerInfo queryAlarmImageFtpInfo() throws BusinessException;

    // ----------------------------- user -----------------------------

    /**
     * Logs in; reused "0" signs the password with the platform's challenge, any other value sends
     * it RSA-encrypted. stamp is the client's mac (IMEI), clientType the terminal type.
     */
    UserInfo login(String userName, String password, String stamp, String clientType, String reused) throws BusinessException;

    /**
     * Reports the outcome as a boolean and may also throw.
     */
    boolean logout() throws BusinessException;

    PlatformInfo getPlatform() throws BusinessException;

    MenuRightInfo getUserGetMenuRights() throws BusinessException;

    /**
     * Returns a boolean without declaring BusinessException, unlike getUserGetMenuRights, which
     * returns MenuRightInfo and may throw.
     */
    boolean hasMenuRight(String fCode);

    /**
     * The isHttps flag is the caller's choice and is passed through as given.
     */
    MapServerInfo getMapServerInfo(boolean isHttps) throws BusinessException;

    List<String> getUsersByResourceId(String resourceId) throws BusinessException;

    ViewDepartment getUserData() throws BusinessException;

    String getCallNumber() throws BusinessException;

    String getReusedStatus() throws BusinessException;

    /**
     * startHeartBeat and stopHeartBeat form a pair and declare no exception.
     */
    void startHeartBeat();

    void stopHeartBeat();

    // ----------------------------- devices and groups -----------------------------

    DeviceWithChannelList queryDeviceList(List<String> devSnCodes, boolean withChannels) throws BusinessException;

    /**
     * queryDeviceList keys devices by serial codes and can leave channels out. This call keys by
     * device uuids, and getDeviceListByChannelList by channel uuids. All three return
     * DeviceWithChannelList.
     */
    DeviceWithChannelList getDeviceList(List<String> devUuids) throws BusinessException;

    DeviceWithChannelList getDeviceListByChannelList(List<String> channelUuids) throws BusinessException;

    /**
     * Narrows to the given devUuids inside the group named by groupUuid.
     */
    DeviceWithChannelList queryGroupDevices(String groupUuid, List<String> devUuids) throws BusinessException;

    /**
     * Declared void, so any result reaches the caller only through state the implementation holds.
     */
    void queryChannelStatus(String deviceUuid, int status) throws BusinessException;

    VictoryKey getCurrentMediaVK(String devSnCode) throws BusinessException;

    /**
     * Takes a long start and end time, while getCurrentMediaVK takes none and returns a single
     * key.
     */
    List<VictoryKey> getMediaVKs(String devSnCode, long startTime, long endTime) throws BusinessException;

    List<GroupInfo> queryGroup(String rootGroupId) throws BusinessException;

    GroupInfo queryGroupInfo(String groupUuid) throws BusinessException;

    /**
     * A channel is addressed by the device serial code plus an int channel index, not by a channel
     * id.
     */
    List<ShareInfo> getAuthorityUserList(String devSnCode, int channelIndex) throws BusinessException;

    List<UserRoleInfo> queryUserRole() throws BusinessException;

    // ----------------------------- alarms and messages -----------------------------

    List<AlarmTypeGroupInfo> queryAlarmTyps(String language) throws BusinessException;

    List<AlarmHandleInfo> getAlarmProcedures(String alarmCode) throws BusinessException;

    AlarmStayNumberRuleInfo queryAlarmStayNumberRuleInfo(String alarmCode) throws BusinessException;

    PassengerRuleInfo queryAlarmRuleDetailById(int ruleId) throws BusinessException;

    List<PassengerRuleInfo> queryAlarmRules() throws BusinessException;

    AlarmSubscribeStatus getAlarmSubscribeStatus(String msgType) throws BusinessException;

    void setAlarmSubscribeStatus(String msgType, String status, String msgData) throws BusinessException;

    /**
     * Alarms of several sources (devices or channels) in a time range (seconds), filtered by type,
     * level, handling status and handling user; pageNum counts from 1.
     */
    List<AlarmMessageInfo> queryMulSrcAlarm(List<String> deviceCodes, List<String> channelIds, long startTime, long endTime,
                                            List<Integer> alarmTypes, List<Integer> alarmLevel, List<Integer> handleState, String handleUser,
                                            int pageNum, int pageSize, boolean prefetchPicture, String lastId, String alarmDate) throws BusinessException;

    /**
     * Single-source variant of queryMulSrcAlarm. It takes one int alarmType instead of a list and
     * has no handleUser, lastId or alarmDate.
     */
    List<AlarmMessageInfo> queryAlarm(String sourceId, int sourceType, int alarmType, long startTime, long endTime,
                                      List<Integer> alarmLevel, List<Integer> handleState, int pageNum, int pageSize,
                                      boolean prefetchPicture) throws BusinessException;

    AlarmMessageInfo getLastAlarmBySourceId(String sourceId) throws BusinessException;

    /**
     * The alarm code alone is not the whole key; alarmDate goes with it.
     */
    AlarmMessageInfo getAlarmDetailByCode(String alarmCode, String alarmDate) throws BusinessException;

    /**
     * Takes the whole AlarmMessageInfo rather than an id and returns its nested FaceInfo type.
     */
    AlarmMessageInfo.FaceInfo queryFaceAlarmDetailInfo(AlarmMessageInfo msg) throws BusinessException;

    /**
     * dealAlarm, dealAdasAlarm and dealVehicleAlarm share AlarmConfirmInfo and an int result, so
     * the caller picks the method by alarm kind.
     */
    int dealAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException;

    int dealAdasAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException;

    int dealVehicleAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException;

    /**
     * Dates are Strings here, and paging uses index and size rather than pageNum and pageSize.
     */
    List<AlarmMessageInfo> queryAdasAlarmList(List<String> srcList, String beginDate, String endDate, List<Integer> handleStatus,
                                              List<Integer> alarmGrade, List<Integer> alarmTypeList, int index, int size) throws BusinessException;

    /**
     * Same as queryAdasAlarmList with one extra trailing int, paramValId.
     */
    List<AlarmMessageInfo> queryVehicleAlarmList(List<String> srcList, String beginDate, String endDate, List<Integer> handleStatus,
                                                 List<Integer> alarmGrade, List<Integer> alarmTypeList, int index, int size,
                                                 int paramValId) throws BusinessException;

    // ----------------------------- passenger flow -----------------------------

    List<PassengerRuleInfo> getRuleList(int pageIndex, int pageSize, String name) throws BusinessException;

    /**
     * getCountsDataByChannels and getCountsDataByRule share countType and date and differ only in
     * selecting by channel list or by int rule id, the same id type queryAlarmRuleDetailById
     * takes.
     */
    PassengerFlowInfo getCountsDataByChannels(String countType, String date, List<String> channelIds) throws BusinessException;

    PassengerFlowInfo getCountsDataByRule(String countType, String date, int ruleId) throws BusinessException;

    // ----------------------------- maps -----------------------------

    EMapChannelPoint queryEMapChannel(String channelId, boolean loadGps) throws BusinessException;

    EMapConfigInfo getEMapConfigInfo() throws BusinessException;

    List<EMapPoint> queryRegionsPoints(EMapQueryEntity entity) throws BusinessException;

    /**
     * Takes the same EMapQueryEntity as queryRegionsPoints but returns only an int count.
     */
    int queryChannelCounts(EMapQueryEntity entity) throws BusinessException;

    List<EMapChannelPoint> queryClusterChannels(String geomBbox) throws BusinessException;

    List<FenceArea> getFenceArea() throws BusinessException;

    /**
     * This and the grating-map methods below declare no BusinessException, unlike the other map
     * queries.
     */
    List<GratingMap> queryGratingMaps(boolean onlyEnabled);

    List<GratingMap> queryGratingChildMaps(String parentId);

    GratingMap getParentMap(GratingMap gratingMap);

    List<EMapChannelPoint> queryGratingChannels(String mapId);

    /**
     * operateType is a bare int; the call returns nothing to confirm the change.
     */
    void modifyGratingMap(int operateType, GratingMap gratingMap);

    String getMapServerAddress();

    /**
     * Times are Strings here, while playback queries use long times.
     */
    List<EMapPoint> getHistoryGisinfo(String startTime, String endTime, String channelId, int pageSize) throws BusinessException;

    /**
     * Pairs with getCacheChannelPointsMap: a channel-point map keyed by String can be supplied
     * from outside, and a map of the same shape is read back.
     */
    void setChannelPointsMapOutSide(Map<String, List<EMapChannelPoint>> channelPointsMap);

    Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap();

    // ------------------------------------------------ records (playback)

    List<RecordInfo> queryRecord(String channelId, RecordInfo.RecordResource recordSource, RecordInfo.RecordEventType recordType,
                                 long startTime, long endTime, RecordInfo.StreamType streamType) throws BusinessException;

    /**
     * Takes one long calendarTime rather than a range and returns a String.
     */
    String queryRecordDate(String channelId, RecordInfo.RecordResource recordSource, RecordInfo.RecordEventType recordType,
                           long calendarTime) throws BusinessException;

    List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException;

    ActiveSafetyAlarmInfo getActiveSafetyAlarmRecord(String alarmId) throws BusinessException;

    /**
     * Takes a list of device ids and returns GPSAlarmInfo entries.
     */
    List<GPSAlarmInfo> getLastGps(List<String> deviceIds) throws BusinessException;

    // ----------------------------- alarm schemes -----------------------------

    List<SchemeBaseInfo> queryAlarmSchemes() throws BusinessException;

    /**
     * Schemes are addressed by int id in the get, switch and delete calls alike.
     */
    AlarmSchemeDetail queryAlarmScheme(int id) throws BusinessException;

    boolean switchAlarmScheme(int id, boolean enable) throws BusinessException;

    boolean deleteAlarmScheme(int id) throws BusinessException;

    // ----------------------------- door access -----------------------------

    List<DoorPersonInfo> queryDoorPersons(int pageNum, int pageSize, String key) throws BusinessException;

    DoorPersonDetailInfo queryDoorPersonDetail(String personId) throws BusinessException;

    boolean deleteDoorPersons(List<String> personIds) throws BusinessException;

    Map<String, String> queryDoorDepartments(String parentId) throws BusinessException;

    /**
     * Times are Strings here. Channel ids, device codes and the vdp flag are further filters
     * passed alongside.
     */
    List<AccessControlLogInfo> queryDoorRecords(int pageNum, int pageSize, String startTime, String endTime, String personId,
            List<String> channelIds, List<String> deviceCodes, boolean vdp) throws BusinessException;

    /**
     * Unlike queryDoorRecords, the time window here is given as long values.
     */
    boolean setDoorCmd(String channelId, int command, long beginTime, long endTime) throws BusinessException;

    String getGlobalDoorStatus() throws BusinessException;

    List<String> getGlobalDoorChannels() throws BusinessException;

    /**
     * Sets the status for a list of channel ids, matching the list getGlobalDoorChannels returns.
     */
    void setGlobalDoorConfig(List<String> channelIds, String status) throws BusinessException;

    List<String> getDoorVideoIds(String channelId) throws BusinessException;

    /**
     * The floor is passed as a String.
     */
    boolean callElevator(String floorNum) throws BusinessException;

    // ----------------------------- video analysis -----------------------------

    java.util.Map<String, java.util.LinkedHashMap<String, String>> queryVdoAysDictionary() throws BusinessException;

    /**
     * This and the vehicle and non-vehicle queries take pageNo and pageSize first, then a search
     * object specific to each kind.
     */
    List<com.android.business.entity.vdoanalyse.VAHumanInfo> queryVdoAysHumanList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.HumanSearchInfo searchInfo) throws BusinessException;

    List<com.android.business.entity.vdoanalyse.VAVehicleInfo> queryVdoAysVehicleList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.VehicleSearchInfo searchInfo) throws BusinessException;

    List<com.android.business.entity.vdoanalyse.VANonVehicleInfo> queryVdoAysNonVehicleList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.NonVehicleSearchInfo searchInfo) throws BusinessException;
}
