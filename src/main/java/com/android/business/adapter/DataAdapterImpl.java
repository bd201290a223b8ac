/*
 * Routes every interface call through one process-wide object to an implementation chosen at run
 * time by class name. createDataAdapter must run first. It loads the class by reflection, stores
 * the result in a volatile field, and pushes into it the log flag and message callback saved so
 * far. Each forwarding method then goes through adapter(), which throws IllegalStateException
 * while nothing is loaded, so an early call fails at once with a clear message. Besides
 * createDataAdapter, setLogEnable and setMessageCallback are the only interface calls that work
 * before loading; each saves its value for the adapter loaded later.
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

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import exception.BusinessException;

import logger.Logger;

/**
 * The data adapter the business modules call: a singleton that hands every call to the
 * DataAdapterInterface implementation named in createDataAdapter (the class is loaded by name, and
 * its static getInstance() is used when it has one, else a new instance is made).
 */
public class DataAdapterImpl implements DataAdapterInterface {

    // ----------------------------- faces (repositories, persons, searches, statistics) ----

    @Override
    public List<PltmDictionaryInfo> getCountries() throws BusinessException {
        // Like every forwarding method below, this passes its arguments to the loaded adapter
        // unchanged and returns its result unchanged, and any BusinessException passes straight
        // through. Before createDataAdapter has succeeded, the call throws IllegalStateException
        // from adapter() instead.
        return adapter().getCountries();
    }

    /**
     * pageNo and pageSize are not range-checked here; whether paging counts from 0 or 1 is up to
     * the loaded adapter.
     */
    @Override
    public List<FaceRepositoryInfo> queryFaceRepositories(String searchKey, int pageNo, int pageSize) throws BusinessException {
        return adapter().queryFaceRepositories(searchKey, pageNo, pageSize);
    }

    /**
     * repositoryId and searchKey reach the adapter as given, null included; this layer adds no
     * filtering.
     */
    @Override
    public List<FacePersonInfo> queryFaceRepositoryPersons(String repositoryId, String searchKey, int pageNo, int pageSize) throws BusinessException {
        return adapter().queryFaceRepositoryPersons(repositoryId, searchKey, pageNo, pageSize);
    }

    @Override
    public FacePersonInfo getFacePersonDetail(String repositoryId, String id) throws BusinessException {
        return adapter().getFacePersonDetail(repositoryId, id);
    }

    /**
     * The returned String comes from the adapter unchanged; this class neither stores it nor looks
     * anything up with it.
     */
    @Override
    public String addFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException {
        return adapter().addFacePerson(repositoryId, personInfo);
    }

    @Override
    public String updateFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException {
        return adapter().updateFacePerson(repositoryId, personInfo);
    }

    /**
     * The boolean result is the adapter's own; a false value is not turned into an exception here.
     */
    @Override
    public boolean deleteFacePerson(String repositoryId, String id) throws BusinessException {
        return adapter().deleteFacePerson(repositoryId, id);
    }

    @Override
    public List<FacePersonType> getFacePersonTypes() throws BusinessException {
        return adapter().getFacePersonTypes();
    }

    /**
     * similarity, pageSize and page are Strings and are not parsed here, so a malformed number
     * reaches the adapter as is.
     */
    @Override
    public List<FacePersonInfo> queryFacePersonsByPicture(String imageData, String similarity, String repositoryId, String pageSize, String page) throws BusinessException {
        return adapter().queryFacePersonsByPicture(imageData, similarity, repositoryId, pageSize, page);
    }

    /**
     * The nine arguments go across in declaration order, and seven of them are Strings. Swapping
     * two of them would still compile, so keep this call in step with the interface signature when
     * either changes.
     */
    @Override
    public List<FacePersonInfo> queryFacePersonsByFeature(String personName, String beginAge, List<String> personTypeIds, String endAge, String gender,
            String repositoryId, String pageSize, String personId, String page) throws BusinessException {
        return adapter().queryFacePersonsByFeature(personName, beginAge, personTypeIds, endAge, gender, repositoryId, pageSize, personId, page);
    }

    /**
     * The search object is passed by reference, so any change the adapter makes to it is visible
     * to the caller.
     */
    @Override
    public List<SnapFaceInfo> querySnapFacesByPicture(RecordSearchInfo searchInfo) throws BusinessException {
        return adapter().querySnapFacesByPicture(searchInfo);
    }

    @Override
    public List<SnapFaceInfo> querySnapFacesByFeature(RecordSearchInfo searchInfo) throws BusinessException {
        return adapter().querySnapFacesByFeature(searchInfo);
    }

    /**
     * All seven arguments are Strings forwarded in order; a swapped pair would compile without
     * complaint.
     */
    @Override
    public FaceReportData getFaceReportData(String dateType, String reportType, String chartType, String dateTime,
            String startTime, String endTime, String channelIds) throws BusinessException {
        return adapter().getFaceReportData(dateType, reportType, chartType, dateTime, startTime, endTime, channelIds);
    }
    /**
     * Tag for the Logger line written after a successful load.
     */
    private static final String TAG = "DataAdapterImpl";
    /**
     * Volatile, so a thread calling a forwarding method sees the adapter that createDataAdapter
     * assigned on another thread. It is null until the first successful load.
     */
    private volatile DataAdapterInterface dataAdapter;
    /**
     * Saved so that an adapter loaded later starts with the latest setting. It is false until
     * setLogEnable is called.
     */
    private boolean logEnable;
    /**
     * Saved callback, passed on at load time only when it is non-null.
     */
    private IMessageCallback messageCallback;

    /**
     * Holder class: the JVM builds the single instance when getInstance first touches this class.
     * Class initialization runs once even with concurrent callers, so no locking is needed.
     */
    private static class Instance {
        static final DataAdapterImpl instance = new DataAdapterImpl();
    }

    public static DataAdapterImpl getInstance() {
        return Instance.instance;
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private DataAdapterImpl() {
    }

    /**
     * Resolves className with Class.forName, so it must be a fully qualified name reachable from
     * this class's loader. Any failure in loading or construction, and any class that is not a
     * DataAdapterInterface, comes out as a BusinessException wrapping the cause. Such a failure
     * leaves the stored adapter untouched, because the field is written only after the cast
     * succeeds. A later successful call replaces the adapter that all following calls reach.
     */
    @Override
    public void createDataAdapter(String className) throws BusinessException {
        try {
            Class<?> clazz = Class.forName(className);
            Object adapter;
            try {
                // getMethod finds only a public no-argument getInstance, declared here or
                // inherited. A non-public one counts as missing and sends control to the
                // constructor branch.
                Method getInstance = clazz.getMethod("getInstance");
                // A static getInstance is invoked with a null receiver. An instance method of that
                // name is never called; a new object is built from the no-argument constructor
                // instead.
                adapter = Modifier.isStatic(getInstance.getModifiers()) ? getInstance.invoke(null) : clazz.getDeclaredConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                // Reached when there is no public getInstance. A class without a no-argument
                // constructor fails here with NoSuchMethodException, which the outer catch wraps.
                Constructor<?> constructor = clazz.getDeclaredConstructor();
                // setAccessible lets a private or package-private constructor be called from this
                // class.
                constructor.setAccessible(true);
                adapter = constructor.newInstance();
            }
            // The cast is where a class that does not implement DataAdapterInterface fails, with a
            // ClassCastException caught below.
            dataAdapter = (DataAdapterInterface) adapter;
            // Brings the new adapter in line with what setLogEnable and setMessageCallback last
            // recorded, even if they ran before any adapter existed.
            dataAdapter.setLogEnable(logEnable);
            // A null callback is not pushed, so a new adapter never receives null from this step.
            if (messageCallback != null) {
                dataAdapter.setMessageCallback(messageCallback);
            }
            // Written only after the adapter is assigned and configured.
            Logger.info(TAG, "data adapter " + className);
        } catch (ReflectiveOperationException | ClassCastException e) {
            // A getInstance or constructor that throws surfaces as InvocationTargetException,
            // which is also a ReflectiveOperationException and is wrapped here.
            throw new BusinessException(e);
        }
    }

    /**
     * Turns the business log on or off, here and in the loaded adapter.
     */
    @Override
    public void setLogEnable(boolean enable) {
        // Saved first so a later createDataAdapter can pass it on.
        logEnable = enable;
        // The static Logger switch changes even when no adapter is loaded yet.
        Logger.setLogEnable(enable);
        // Before loading, only the saved flag and the Logger switch change.
        if (dataAdapter != null) {
            dataAdapter.setLogEnable(enable);
        }
    }

    /**
     * Reads the volatile field once into a local. The null check and the returned value then refer
     * to the same adapter, even if createDataAdapter replaces it meanwhile.
     */
    private DataAdapterInterface adapter() {
        DataAdapterInterface adapter = dataAdapter;
        if (adapter == null) {
            // Unchecked, so it can also leave the methods that declare no BusinessException; it is
            // not wrapped into one.
            throw new IllegalStateException("no data adapter: createDataAdapter was not called");
        }
        return adapter;
    }

    @Override
    public void initEnvironmentInfo(EnvironmentInfo info) throws BusinessException {
        // Needs a loaded adapter like the other calls; the info is not held for later the way the
        // log flag and callback are.
        adapter().initEnvironmentInfo(info);
    }

    @Override
    public void setMQEnable(boolean enable) {
        // Unlike setLogEnable, this flag is not saved here. Calling it before createDataAdapter
        // throws, and a newly loaded adapter does not receive an earlier value.
        adapter().setMQEnable(enable);
    }

    @Override
    public void setSubscribeMsg(int msgType, boolean value) {
        // Also not saved, so a replacement adapter does not get subscriptions set earlier through
        // this class.
        adapter().setSubscribeMsg(msgType, value);
    }

    /**
     * Kept, and handed to the adapter now or when it is loaded.
     */
    @Override
    public void setMessageCallback(IMessageCallback callback) {
        // Stored even when null; a null value means the next load skips the push.
        messageCallback = callback;
        // An adapter that is already loaded does receive null.
        if (dataAdapter != null) {
            dataAdapter.setMessageCallback(callback);
        }
    }

    @Override
    public int getPlatformType() {
        // Declares no checked exception, so the only failure this layer adds is the
        // IllegalStateException from adapter().
        return adapter().getPlatformType();
    }

    @Override
    public long getDPSDKEntityHandle() throws BusinessException {
        return adapter().getDPSDKEntityHandle();
    }

    @Override
    public String sendGeneralJsonReq(String method, JSONObject params, int channel, int eAdapterClientType) throws BusinessException {
        // method, params, channel and eAdapterClientType are forwarded without any validation at
        // this layer.
        return adapter().sendGeneralJsonReq(method, params, channel, eAdapterClientType);
    }

    @Override
    public void setCompressDeviceTreeXMLData(boolean bCompress) throws BusinessException {
        adapter().setCompressDeviceTreeXMLData(bCompress);
    }

    @Override
    public FtpServerInfo queryAlarmImageFtpInfo() throws BusinessException {
        return adapter().queryAlarmImageFtpInfo();
    }

    @Override
    public UserInfo login(String userName, String password, String stamp, String clientType, String reused) throws BusinessException {
        // The credentials pass through as given; this class keeps neither them nor the returned
        // UserInfo.
        return adapter().login(userName, password, stamp, clientType, reused);
    }

    @Override
    public boolean logout() throws BusinessException {
        // Logging out does not clear the loaded adapter, so later calls still reach the same
        // object.
        return adapter().logout();
    }

    @Override
    public PlatformInfo getPlatform() throws BusinessException {
        return adapter().getPlatform();
    }

    @Override
    public MenuRightInfo getUserGetMenuRights() throws BusinessException {
        return adapter().getUserGetMenuRights();
    }

    @Override
    public boolean hasMenuRight(String fCode) {
        // Answered by the adapter on every call; this class caches no rights from
        // getUserGetMenuRights.
        return adapter().hasMenuRight(fCode);
    }

    @Override
    public MapServerInfo getMapServerInfo(boolean isHttps) throws BusinessException {
        return adapter().getMapServerInfo(isHttps);
    }

    @Override
    public List<String> getUsersByResourceId(String resourceId) throws BusinessException {
        return adapter().getUsersByResourceId(resourceId);
    }

    @Override
    public ViewDepartment getUserData() throws BusinessException {
        return adapter().getUserData();
    }

    @Override
    public String getCallNumber() throws BusinessException {
        return adapter().getCallNumber();
    }

    @Override
    public String getReusedStatus() throws BusinessException {
        return adapter().getReusedStatus();
    }

    @Override
    public void startHeartBeat() {
        // This class tracks no heartbeat state of its own; starting and stopping both belong to
        // the loaded adapter.
        adapter().startHeartBeat();
    }

    @Override
    public void stopHeartBeat() {
        adapter().stopHeartBeat();
    }

    @Override
    public DeviceWithChannelList queryDeviceList(List<String> devSnCodes, boolean withChannels) throws BusinessException {
        return adapter().queryDeviceList(devSnCodes, withChannels);
    }

    /**
     * The id list is passed by reference with no null or empty check here; the same holds for the
     * two device-list queries around it.
     */
    @Override
    public DeviceWithChannelList getDeviceList(List<String> devUuids) throws BusinessException {
        return adapter().getDeviceList(devUuids);
    }

    @Override
    public DeviceWithChannelList getDeviceListByChannelList(List<String> channelUuids) throws BusinessException {
        return adapter().getDeviceListByChannelList(channelUuids);
    }

    @Override
    public DeviceWithChannelList queryGroupDevices(String groupUuid, List<String> devUuids) throws BusinessException {
        return adapter().queryGroupDevices(groupUuid, devUuids);
    }

    @Override
    public void queryChannelStatus(String deviceUuid, int status) throws BusinessException {
        // void: failure shows only as a BusinessException or an unchecked exception.
        adapter().queryChannelStatus(deviceUuid, status);
    }

    @Override
    public VictoryKey getCurrentMediaVK(String devSnCode) throws BusinessException {
        return adapter().getCurrentMediaVK(devSnCode);
    }

    @Override
    public List<VictoryKey> getMediaVKs(String devSnCode, long startTime, long endTime) throws BusinessException {
        // startTime and endTime are raw longs; their unit and order are not checked here.
        return adapter().getMediaVKs(devSnCode, startTime, endTime);
    }

    @Override
    public List<GroupInfo> queryGroup(String rootGroupId) throws BusinessException {
        return adapter().queryGroup(rootGroupId);
    }

    @Override
    public GroupInfo queryGroupInfo(String groupUuid) throws BusinessException {
        return adapter().queryGroupInfo(groupUuid);
    }

    @Override
    public List<ShareInfo> getAuthorityUserList(String devSnCode, int channelIndex) throws BusinessException {
        return adapter().getAuthorityUserList(devSnCode, channelIndex);
    }

    @Override
    public List<UserRoleInfo> queryUserRole() throws BusinessException {
        return adapter().queryUserRole();
    }

    @Override
    public List<AlarmTypeGroupInfo> queryAlarmTyps(String language) throws BusinessException {
        // The spelling must match the interface method for @Override to compile.
        return adapter().queryAlarmTyps(language);
    }

    @Override
    public List<AlarmHandleInfo> getAlarmProcedures(String alarmCode) throws BusinessException {
        return adapter().getAlarmProcedures(alarmCode);
    }

    @Override
    public AlarmStayNumberRuleInfo queryAlarmStayNumberRuleInfo(String alarmCode) throws BusinessException {
        return adapter().queryAlarmStayNumberRuleInfo(alarmCode);
    }

    @Override
    public PassengerRuleInfo queryAlarmRuleDetailById(int ruleId) throws BusinessException {
        return adapter().queryAlarmRuleDetailById(ruleId);
    }

    @Override
    public List<PassengerRuleInfo> queryAlarmRules() throws BusinessException {
        return adapter().queryAlarmRules();
    }

    @Override
    public AlarmSubscribeStatus getAlarmSubscribeStatus(String msgType) throws BusinessException {
        return adapter().getAlarmSubscribeStatus(msgType);
    }

    @Override
    public void setAlarmSubscribeStatus(String msgType, String status, String msgData) throws BusinessException {
        adapter().setAlarmSubscribeStatus(msgType, status, msgData);
    }

    @Override
    public List<AlarmMessageInfo> queryMulSrcAlarm(List<String> deviceCodes, List<String> channelIds, long startTime, long endTime,
                                                   List<Integer> alarmTypes, List<Integer> alarmLevel, List<Integer> handleState, String handleUser,
                                                   int pageNum, int pageSize, boolean prefetchPicture, String lastId, String alarmDate) throws BusinessException {
        // Thirteen arguments go across in declaration order. Neighbours share types: two Lists of
        // String, two longs, three Lists of Integer, two ints and three Strings. A swap among them
        // would still compile, so check the order against the interface.
        return adapter().queryMulSrcAlarm(deviceCodes, channelIds, startTime, endTime, alarmTypes, alarmLevel, handleState, handleUser,
                pageNum, pageSize, prefetchPicture, lastId, alarmDate);
    }

    @Override
    public List<AlarmMessageInfo> queryAlarm(String sourceId, int sourceType, int alarmType, long startTime, long endTime,
                                             List<Integer> alarmLevel, List<Integer> handleState, int pageNum, int pageSize,
                                             boolean prefetchPicture) throws BusinessException {
        // Ten arguments go across in the same order as declared, including two adjacent Lists of
        // Integer.
        return adapter().queryAlarm(sourceId, sourceType, alarmType, startTime, endTime, alarmLevel, handleState, pageNum, pageSize, prefetchPicture);
    }

    @Override
    public AlarmMessageInfo getLastAlarmBySourceId(String sourceId) throws BusinessException {
        return adapter().getLastAlarmBySourceId(sourceId);
    }

    @Override
    public AlarmMessageInfo getAlarmDetailByCode(String alarmCode, String alarmDate) throws BusinessException {
        return adapter().getAlarmDetailByCode(alarmCode, alarmDate);
    }

    @Override
    public AlarmMessageInfo.FaceInfo queryFaceAlarmDetailInfo(AlarmMessageInfo msg) throws BusinessException {
        // msg is passed by reference, and the nested FaceInfo type is whatever the adapter
        // returns.
        return adapter().queryFaceAlarmDetailInfo(msg);
    }

    @Override
    public int dealAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
        // The int result is returned as the adapter gives it; this layer gives its values no
        // meaning, and the same holds for the two deal methods below.
        return adapter().dealAlarm(alarmConfirmInfo);
    }

    @Override
    public int dealAdasAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
        return adapter().dealAdasAlarm(alarmConfirmInfo);
    }

    @Override
    public int dealVehicleAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
        return adapter().dealVehicleAlarm(alarmConfirmInfo);
    }

    @Override
    public List<AlarmMessageInfo> queryAdasAlarmList(List<String> srcList, String beginDate, String endDate, List<Integer> handleStatus,
                                                     List<Integer> alarmGrade, List<Integer> alarmTypeList, int index, int size) throws BusinessException {
        // index and size go through unchecked, together with the three lists of filters.
        return adapter().queryAdasAlarmList(srcList, beginDate, endDate, handleStatus, alarmGrade, alarmTypeList, index, size);
    }

    @Override
    public List<AlarmMessageInfo> queryVehicleAlarmList(List<String> srcList, String beginDate, String endDate, List<Integer> handleStatus,
                                                        List<Integer> alarmGrade, List<Integer> alarmTypeList, int index, int size,
                                                        int paramValId) throws BusinessException {
        // Same arguments as queryAdasAlarmList, with paramValId forwarded last.
        return adapter().queryVehicleAlarmList(srcList, beginDate, endDate, handleStatus, alarmGrade, alarmTypeList, index, size, paramValId);
    }

    @Override
    public List<PassengerRuleInfo> getRuleList(int pageIndex, int pageSize, String name) throws BusinessException {
        return adapter().getRuleList(pageIndex, pageSize, name);
    }

    @Override
    public PassengerFlowInfo getCountsDataByChannels(String countType, String date, List<String> channelIds) throws BusinessException {
        return adapter().getCountsDataByChannels(countType, date, channelIds);
    }

    @Override
    public PassengerFlowInfo getCountsDataByRule(String countType, String date, int ruleId) throws BusinessException {
        // ruleId is an int here, where getCountsDataByChannels takes a list of channel ids; both
        // return the adapter's PassengerFlowInfo unchanged.
        return adapter().getCountsDataByRule(countType, date, ruleId);
    }

    @Override
    public EMapChannelPoint queryEMapChannel(String channelId, boolean loadGps) throws BusinessException {
        return adapter().queryEMapChannel(channelId, loadGps);
    }

    @Override
    public EMapConfigInfo getEMapConfigInfo() throws BusinessException {
        return adapter().getEMapConfigInfo();
    }

    @Override
    public List<EMapPoint> queryRegionsPoints(EMapQueryEntity entity) throws BusinessException {
        return adapter().queryRegionsPoints(entity);
    }

    @Override
    public int queryChannelCounts(EMapQueryEntity entity) throws BusinessException {
        // The count comes straight from the adapter, with no caching between calls.
        return adapter().queryChannelCounts(entity);
    }

    @Override
    public List<EMapChannelPoint> queryClusterChannels(String geomBbox) throws BusinessException {
        return adapter().queryClusterChannels(geomBbox);
    }

    @Override
    public List<FenceArea> getFenceArea() throws BusinessException {
        return adapter().getFenceArea();
    }

    @Override
    public List<GratingMap> queryGratingMaps(boolean onlyEnabled) {
        // Declares no BusinessException, so only unchecked failures reach the caller; the
        // grating-map calls below share this.
        return adapter().queryGratingMaps(onlyEnabled);
    }

    @Override
    public List<GratingMap> queryGratingChildMaps(String parentId) {
        return adapter().queryGratingChildMaps(parentId);
    }

    @Override
    public GratingMap getParentMap(GratingMap gratingMap) {
        return adapter().getParentMap(gratingMap);
    }

    @Override
    public List<EMapChannelPoint> queryGratingChannels(String mapId) {
        return adapter().queryGratingChannels(mapId);
    }

    @Override
    public void modifyGratingMap(int operateType, GratingMap gratingMap) {
        // operateType is forwarded as a raw int; this class defines no values for it.
        adapter().modifyGratingMap(operateType, gratingMap);
    }

    @Override
    public String getMapServerAddress() {
        return adapter().getMapServerAddress();
    }

    @Override
    public List<EMapPoint> getHistoryGisinfo(String startTime, String endTime, String channelId, int pageSize) throws BusinessException {
        return adapter().getHistoryGisinfo(startTime, endTime, channelId, pageSize);
    }

    @Override
    public void setChannelPointsMapOutSide(Map<String, List<EMapChannelPoint>> channelPointsMap) {
        // The map goes to the adapter. This class keeps no reference to it, so
        // getCacheChannelPointsMap below also reads from the adapter.
        adapter().setChannelPointsMapOutSide(channelPointsMap);
    }

    @Override
    public Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap() {
        return adapter().getCacheChannelPointsMap();
    }

    // ------------------------------------------------ records (playback)

    @Override
    public List<RecordInfo> queryRecord(String channelId, RecordInfo.RecordResource recordSource, RecordInfo.RecordEventType recordType,
                                        long startTime, long endTime, RecordInfo.StreamType streamType) throws BusinessException {
        // The enum arguments are forwarded as given, null included.
        return adapter().queryRecord(channelId, recordSource, recordType, startTime, endTime, streamType);
    }

    @Override
    public String queryRecordDate(String channelId, RecordInfo.RecordResource recordSource, RecordInfo.RecordEventType recordType,
                                  long calendarTime) throws BusinessException {
        // calendarTime is a raw long, and the String result is not parsed here.
        return adapter().queryRecordDate(channelId, recordSource, recordType, calendarTime);
    }

    @Override
    public List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException {
        return adapter().queryAlarmRecord(alarmId);
    }

    @Override
    public ActiveSafetyAlarmInfo getActiveSafetyAlarmRecord(String alarmId) throws BusinessException {
        return adapter().getActiveSafetyAlarmRecord(alarmId);
    }

    @Override
    public List<GPSAlarmInfo> getLastGps(List<String> deviceIds) throws BusinessException {
        // deviceIds is passed by reference with no null or empty check.
        return adapter().getLastGps(deviceIds);
    }

    // ----------------------------- alarm schemes -----------------------------

    @Override
    public List<SchemeBaseInfo> queryAlarmSchemes() throws BusinessException {
        return adapter().queryAlarmSchemes();
    }

    @Override
    public AlarmSchemeDetail queryAlarmScheme(int id) throws BusinessException {
        return adapter().queryAlarmScheme(id);
    }

    @Override
    public boolean switchAlarmScheme(int id, boolean enable) throws BusinessException {
        // A false result is passed back, not thrown.
        return adapter().switchAlarmScheme(id, enable);
    }

    @Override
    public boolean deleteAlarmScheme(int id) throws BusinessException {
        return adapter().deleteAlarmScheme(id);
    }

    // ------------------------------------------------ door access

    @Override
    public List<DoorPersonInfo> queryDoorPersons(int pageNum, int pageSize, String key) throws BusinessException {
        return adapter().queryDoorPersons(pageNum, pageSize, key);
    }

    @Override
    public DoorPersonDetailInfo queryDoorPersonDetail(String personId) throws BusinessException {
        return adapter().queryDoorPersonDetail(personId);
    }

    @Override
    public boolean deleteDoorPersons(List<String> personIds) throws BusinessException {
        // The list of ids goes across in one call; this layer neither splits it nor removes
        // duplicates.
        return adapter().deleteDoorPersons(personIds);
    }

    @Override
    public Map<String, String> queryDoorDepartments(String parentId) throws BusinessException {
        // The map comes straight from the adapter; this class reads no key or value in it.
        return adapter().queryDoorDepartments(parentId);
    }

    @Override
    public List<AccessControlLogInfo> queryDoorRecords(int pageNum, int pageSize, String startTime, String endTime, String personId,
            List<String> channelIds, List<String> deviceCodes, boolean vdp) throws BusinessException {
        // Eight arguments, with two Lists of String next to each other. Their order must match the
        // interface, because a swap would still compile.
        return adapter().queryDoorRecords(pageNum, pageSize, startTime, endTime, personId, channelIds, deviceCodes, vdp);
    }

    @Override
    public boolean setDoorCmd(String channelId, int command, long beginTime, long endTime) throws BusinessException {
        // command is a raw int, and the two times are raw longs.
        return adapter().setDoorCmd(channelId, command, beginTime, endTime);
    }

    @Override
    public String getGlobalDoorStatus() throws BusinessException {
        return adapter().getGlobalDoorStatus();
    }

    @Override
    public List<String> getGlobalDoorChannels() throws BusinessException {
        return adapter().getGlobalDoorChannels();
    }

    @Override
    public void setGlobalDoorConfig(List<String> channelIds, String status) throws BusinessException {
        // void: no result comes back, only exceptions on failure.
        adapter().setGlobalDoorConfig(channelIds, status);
    }

    @Override
    public List<String> getDoorVideoIds(String channelId) throws BusinessException {
        return adapter().getDoorVideoIds(channelId);
    }

    @Override
    public boolean callElevator(String floorNum) throws BusinessException {
        // floorNum is a String and is not parsed here.
        return adapter().callElevator(floorNum);
    }

    // ------------------------------------------------ video analysis

    @Override
    public java.util.Map<String, java.util.LinkedHashMap<String, String>> queryVdoAysDictionary() throws BusinessException {
        // The signature spells out java.util types in full. The nested maps are returned as the
        // adapter built them.
        return adapter().queryVdoAysDictionary();
    }

    @Override
    public List<com.android.business.entity.vdoanalyse.VAHumanInfo> queryVdoAysHumanList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.HumanSearchInfo searchInfo) throws BusinessException {
        // pageNo, pageSize and the search object go through as given; the vehicle and non-vehicle
        // queries below follow the same pattern.
        return adapter().queryVdoAysHumanList(pageNo, pageSize, searchInfo);
    }

    @Override
    public List<com.android.business.entity.vdoanalyse.VAVehicleInfo> queryVdoAysVehicleList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.VehicleSearchInfo searchInfo) throws BusinessException {
        return adapter().queryVdoAysVehicleList(pageNo, pageSize, searchInfo);
    }

    @Override
    public List<com.android.business.entity.vdoanalyse.VANonVehicleInfo> queryVdoAysNonVehicleList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.NonVehicleSearchInfo searchInfo) throws BusinessException {
        // Last forwarding method; like the others, it throws IllegalStateException before an
        // adapter is loaded.
        return adapter().queryVdoAysNonVehicleList(pageNo, pageSize, searchInfo);
    }
}
