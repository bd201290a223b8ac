/*
 * Answers each platform data call by forwarding it to the adapter of its area, or by throwing a
 * not-supported BusinessException. The first API request reads the base URL from
 * ClientInfoProvider and builds two Retrofit clients, with 30- and 10-second timeouts, and
 * rebuilds both when that URL changes; each request adds the current session token. Alarm and
 * passenger-flow calls reach the non-V8 adapters until getPlatform has picked adapters from the
 * platform's V8 flag. Login starts the MQ message service when enabled; logout stops it before
 * ending the session.
 */
package com.android.business.adapter;

import com.android.business.adapter.schemeexp.SchemeAdapterImp;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.adapter.pecexp.PecAdapterImp;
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
import com.android.business.adapter.faceexp.FaceAdapterImp;
import com.android.business.adapter.pecexp.PecAdapterImp;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.AccessControlLogInfo;
import com.android.business.AlarmStayNumberRuleInfo;
import com.android.business.adapter.deviceexp.DeviceAdapterImp;
import com.android.business.adapter.mapexp.MapDataAdapterImp;
import com.android.business.adapter.alarmexp.AlarmDataAdapterImpl;
import com.android.business.adapter.alarmexp.AlarmDataAdapterInterface;
import com.android.business.adapter.alarmexp.AlarmDataAdapterV8Impl;
import com.android.business.adapter.dorrevio.DorreVioImpl;
import com.android.business.adapter.dorrevio.DorreVioInterface;
import com.android.business.adapter.dorrevio.DorreVioV8Impl;
import com.android.business.adapter.messageexp.MessageAdapter;
import com.android.business.adapter.pushexp.PushAdapterImp;
import com.android.business.adapter.mapexp.MapDataAdapterInterface;
import com.android.business.adapter.userexp.UserAdapterImp;
import com.android.business.adapter.userexp.UserAdapterInterface;
import com.android.business.callback.IMessageCallback;
import com.android.business.entity.ActiveSafetyAlarmInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.adapter.recordexp.RecordAdapterImpl;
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
import java.util.concurrent.TimeUnit;

import apihelper.ClientInfoProvider;

import exception.BusinessException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import logger.Logger;

/**
 * Data adapter for the platform's HTTP API (named to CommonModule by
 * setPlatformSDKPackageName). It builds the Retrofit client for the platform address that the
 * environment holds (the "ip:port" the user typed at login) and hands each call to the adapter of
 * its area: user and session to UserAdapterImp, maps to the map adapter that
 * UserAdapterImp.getMapServerInfo chooses.
 */
public class DataAdapterExpressImpl implements DataAdapterInterface {

    // ----------------------------- faces (repositories, persons, searches, statistics) ----

    @Override
    public List<PltmDictionaryInfo> getCountries() throws BusinessException {
        // Face calls hand their arguments unchanged to FaceAdapterImp.getInstance() and return its
        // result as is; nothing is cached or checked here, and a BusinessException from the
        // adapter reaches the caller untouched.
        return FaceAdapterImp.getInstance().getCountries();
    }

    @Override
    public List<FaceRepositoryInfo> queryFaceRepositories(String searchKey, int pageNo, int pageSize) throws BusinessException {
        // Paging values are not validated here, so a zero or negative page number or size goes to
        // the adapter as given, and the adapter decides what it means.
        return FaceAdapterImp.getInstance().queryFaceRepositories(searchKey, pageNo, pageSize);
    }

    @Override
    public List<FacePersonInfo> queryFaceRepositoryPersons(String repositoryId, String searchKey, int pageNo, int pageSize) throws BusinessException {
        return FaceAdapterImp.getInstance().queryFaceRepositoryPersons(repositoryId, searchKey, pageNo, pageSize);
    }

    @Override
    public FacePersonInfo getFacePersonDetail(String repositoryId, String id) throws BusinessException {
        return FaceAdapterImp.getInstance().getFacePersonDetail(repositoryId, id);
    }

    @Override
    public String addFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException {
        // The returned text is whatever FaceAdapterImp.addFacePerson yields for the new person;
        // this method does not read or change personInfo itself.
        return FaceAdapterImp.getInstance().addFacePerson(repositoryId, personInfo);
    }

    @Override
    public String updateFacePerson(String repositoryId, FacePersonInfo personInfo) throws BusinessException {
        return FaceAdapterImp.getInstance().updateFacePerson(repositoryId, personInfo);
    }

    @Override
    public boolean deleteFacePerson(String repositoryId, String id) throws BusinessException {
        // The boolean comes straight from the adapter; a false return and a thrown
        // BusinessException are two different outcomes the caller has to handle.
        return FaceAdapterImp.getInstance().deleteFacePerson(repositoryId, id);
    }

    @Override
    public List<FacePersonType> getFacePersonTypes() throws BusinessException {
        return FaceAdapterImp.getInstance().getFacePersonTypes();
    }

    @Override
    public List<FacePersonInfo> queryFacePersonsByPicture(String imageData, String similarity, String repositoryId, String pageSize, String page) throws BusinessException {
        // Similarity, page size and page arrive as text and are passed on without parsing, so a
        // malformed number fails, if at all, inside the adapter rather than here.
        return FaceAdapterImp.getInstance().queryFacePersonsByPicture(imageData, similarity, repositoryId, pageSize, page);
    }

    @Override
    public List<FacePersonInfo> queryFacePersonsByFeature(String personName, String beginAge, List<String> personTypeIds, String endAge, String gender,
            String repositoryId, String pageSize, String personId, String page) throws BusinessException {
        // The nine arguments keep exactly this method's order, with personTypeIds between beginAge
        // and endAge; reordering either signature would silently swap values of the same String
        // type.
        return FaceAdapterImp.getInstance().queryFacePersonsByFeature(personName, beginAge, personTypeIds, endAge, gender, repositoryId, pageSize, personId, page);
    }

    @Override
    public List<SnapFaceInfo> querySnapFacesByPicture(RecordSearchInfo searchInfo) throws BusinessException {
        // Both snapshot searches take a single RecordSearchInfo, so the picture and feature
        // variants differ only in which adapter method reads it.
        return FaceAdapterImp.getInstance().querySnapFacesByPicture(searchInfo);
    }

    @Override
    public List<SnapFaceInfo> querySnapFacesByFeature(RecordSearchInfo searchInfo) throws BusinessException {
        return FaceAdapterImp.getInstance().querySnapFacesByFeature(searchInfo);
    }

    @Override
    public FaceReportData getFaceReportData(String dateType, String reportType, String chartType, String dateTime,
            String startTime, String endTime, String channelIds) throws BusinessException {
        // All seven report arguments are strings passed through unchanged, including channelIds as
        // one text value rather than a list.
        return FaceAdapterImp.getInstance().getFaceReportData(dateType, reportType, chartType, dateTime, startTime, endTime, channelIds);
    }
    /**
     * Used as the log tag and inside notSupported's messages, so those log lines carry this
     * class's name.
     */
    private static final String TAG = "DataAdapterExpressImpl";
    /** Express platforms (the stream libraries of PlayFloatingWindowService follow this type) */
    public static final int PLATFORM_TYPE_EXPRESS = 2;
    /** a call whose area has no adapter in this data adapter yet */
    public static final int ERROR_NOT_SUPPORTED = 1;
    /** header that carries the session token on every call after login */
    public static final String TOKEN_HEADER = "X-Auth-Token";
    /**
     * Applied separately to connect, read and write, so one slow request can wait up to 30 seconds
     * in each phase.
     */
    private static final int TIMEOUT_SECONDS = 30;
    /**
     * The same three timeouts at 10 seconds, for the client that getiMobileApiTimeout returns.
     */
    private static final int SHORT_TIMEOUT_SECONDS = 10;

    /**
     * Fixed for the life of the object; unlike the alarm and passenger-flow adapters, getPlatform
     * never swaps it.
     */
    private final UserAdapterInterface userImpl = UserAdapterImp.getInstance();
    /**
     * Volatile because setMapAdapterImpl may replace it on one thread while map calls read it on
     * another; each map call reads the field once and uses that adapter.
     */
    private volatile MapDataAdapterInterface mapAdapterImpl = MapDataAdapterImp.getInstance();
    /** the alarm adapter of the platform's protocol (V8 platforms get AlarmDataAdapterV8Impl) */
    private volatile AlarmDataAdapterInterface alarmAdapterImpl = AlarmDataAdapterImpl.getInstance();
    /** the passenger-flow adapter of the platform's protocol (V8 platforms get DorreVioV8Impl) */
    private volatile DorreVioInterface dorreVioImpl = DorreVioImpl.getInstance();
    /**
     * True by default, so login starts the message service unless setMQEnable(false) ran first; it
     * is read only at login, so a later change does not stop a running service.
     */
    private boolean mqEnable = true;
    private boolean compressDeviceTree;

    /**
     * The base URL both clients were built for; it is null until the first api() call, which
     * therefore always builds them.
     */
    private String apiBaseUrl;
    /**
     * Both clients are replaced together inside the synchronized api(), so they always point at
     * the same base URL.
     */
    private IMobileApi iMobileApi;
    private IMobileApi iMobileApiTimeout;

    /**
     * The Instance holder class is initialised on first use, and JVM class initialisation runs
     * once under a lock, so every caller gets the same object without explicit locking.
     */
    public static DataAdapterExpressImpl getInstance() {
        return Instance.instance;
    }

    /**
     * Private so that Instance.instance is the only object.
     */
    private DataAdapterExpressImpl() {
    }

    /**
     * The platform API with the normal timeout.
     */
    public IMobileApi getiMobileApi() {
        // Rebuilds the clients first if the platform address changed since the last call, and
        // throws IllegalStateException when no address is set.
        return api(false);
    }

    /**
     * The platform API with a short timeout (login, logout, keep-alive), so that a wrong address
     * fails fast.
     */
    public IMobileApi getiMobileApiTimeout() {
        return api(true);
    }

    /**
     * Synchronized so that two threads seeing a new address do not both build clients, and so
     * apiBaseUrl never matches one client while the other still targets the old URL.
     */
    private synchronized IMobileApi api(boolean shortTimeout) {
        // Read on every call rather than once, so a later initEnvironmentInfo with another address
        // takes effect at the next request.
        String baseUrl = ClientInfoProvider.getInstance().getBaseUrl();
        if (baseUrl == null) {
            // An unchecked exception, not a BusinessException, so callers that catch only
            // BusinessException see it propagate; the environment must be set before the first
            // platform request.
            throw new IllegalStateException("no platform address set");
        }
        // the address changes when the user logs in to another platform
        if (!baseUrl.equals(apiBaseUrl)) {
            // Worked case: calls with URL A build both clients once and then reuse them; the first
            // call with URL B builds two new clients, and A's are dropped.
            iMobileApi = create(baseUrl, TIMEOUT_SECONDS);
            iMobileApiTimeout = create(baseUrl, SHORT_TIMEOUT_SECONDS);
            // Stored only after both clients exist, so if either create call throws (for example
            // when Retrofit rejects the URL), apiBaseUrl keeps the old value and the next call
            // tries again.
            apiBaseUrl = baseUrl;
        }
        return shortTimeout ? iMobileApiTimeout : iMobileApi;
    }

    /**
     * Each client gets its own OkHttpClient; the two built per address differ only in timeout, and
     * both carry the same token interceptor.
     */
    private static IMobileApi create(String baseUrl, int timeoutSeconds) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Read per request, not when the client is built, so a token obtained at login
                    // is sent without rebuilding the clients.
                    String token = ClientInfoProvider.getInstance().getToken();
                    Request request = chain.request();
                    // With no token (null or empty, as before login) the request goes out
                    // unchanged, without the header.
                    if (token != null && !token.isEmpty()) {
                        // header() replaces any value of that name already on the request instead
                        // of adding a second one.
                        request = request.newBuilder().header(TOKEN_HEADER, token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Gson maps the JSON bodies to and from the types IMobileApi declares, and the interface's
        // methods give the paths relative to baseUrl.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(IMobileApi.class);
    }

    public UserAdapterInterface getUserImpl() {
        return userImpl;
    }

    /**
     * Takes effect for every later map call; the argument is stored as given, with no null check.
     */
    public void setMapAdapterImpl(MapDataAdapterInterface mapAdapterImpl) {
        this.mapAdapterImpl = mapAdapterImpl;
    }

    public MapDataAdapterInterface getMapAdapterImpl() {
        return mapAdapterImpl;
    }

    /**
     * Returns the exception rather than throwing it, so call sites write throw notSupported(...)
     * and the compiler sees that the method ends there; the log line is written on each call.
     */
    private static BusinessException notSupported(String call) {
        Logger.e(TAG, call + " has no adapter in " + TAG);
        // Carries ERROR_NOT_SUPPORTED (1) as the error code, which callers can test to tell an
        // unsupported call from a platform failure.
        return new BusinessException(ERROR_NOT_SUPPORTED, call + " is not available on this platform adapter");
    }

    // ----------------------------- adapter and environment -----------------------------

    @Override
    public void createDataAdapter(String className) throws BusinessException {
        // DataAdapterImpl loads this class; this adapter has no further adapter to load
        if (!getClass().getName().equals(className)) {
            // Passes only for this class's own fully qualified name; any other name throws the
            // not-supported error, and so does null, because equals(null) is false.
            throw notSupported("createDataAdapter(" + className + ")");
        }
    }

    @Override
    public void setLogEnable(boolean enable) {
        Logger.setLogEnable(enable);
    }

    @Override
    public void initEnvironmentInfo(EnvironmentInfo info) throws BusinessException {
        // The environment stored here supplies both the base URL that api() reads and the
        // environment that login hands to the message service.
        ClientInfoProvider.getInstance().setEnvironmentInfo(info);
    }

    @Override
    public void setMQEnable(boolean enable) {
        mqEnable = enable;
    }

    @Override
    public void setSubscribeMsg(int msgType, boolean value) {
        // A failure from the message adapter is logged with its error code and swallowed, so this
        // method never reports it to the caller.
        try {
            MessageAdapter.getInstance().setSubscribeAlarm(value);
        } catch (BusinessException e) {
            Logger.e(TAG, "setSubscribeMsg(" + msgType + ", " + value + "): " + e.errorCode);
        }
    }

    /**
     * Platform messages come from the MQ feed (MessageAdapter) and from the session (UserAdapterImp).
     */
    @Override
    public void setMessageCallback(IMessageCallback callback) {
        // Set on both sources, so leaving out either line would leave that source's messages
        // without a receiver.
        MessageAdapter.getInstance().setMessageCallback(callback);
        userImpl.setCallback(callback);
    }

    @Override
    public int getPlatformType() {
        return PLATFORM_TYPE_EXPRESS;
    }

    @Override
    public long getDPSDKEntityHandle() throws BusinessException {
        // the HTTP API has no native SDK entity
        return 0;
    }

    @Override
    public String sendGeneralJsonReq(String method, JSONObject params, int channel, int eAdapterClientType) throws BusinessException {
        // Always throws the not-supported error, with the method name in both the log line and the
        // message.
        throw notSupported("sendGeneralJsonReq(" + method + ")");
    }

    @Override
    public void setCompressDeviceTreeXMLData(boolean bCompress) throws BusinessException {
        compressDeviceTree = bCompress;
    }

    @Override
    public FtpServerInfo queryAlarmImageFtpInfo() throws BusinessException {
        // Goes to the alarm adapter current at call time, so until getPlatform runs,
        // AlarmDataAdapterImpl answers even on a V8 platform.
        return alarmAdapterImpl.getFtpServerInfo();
    }

    // ----------------------------- user -----------------------------

    @Override
    public UserInfo login(String userName, String password, String stamp, String clientType, String reused) throws BusinessException {
        // If the user adapter's login throws, the exception propagates and the message service is
        // not started.
        UserInfo userInfo = userImpl.login(userName, password, stamp, clientType, reused);
        // the alarm feed starts with the session, on the broker the platform names
        if (mqEnable) {
            try {
                // Uses the environment from initEnvironmentInfo and the new user's id; a failure
                // here is only logged, so login still returns the user.
                MessageAdapter.getInstance().startMessageService(ClientInfoProvider.getInstance().getEnvironmentInfo(), userInfo.getUserId());
            } catch (BusinessException e) {
                Logger.e(TAG, "message service not started: " + e.errorCode);
            }
        }
        return userInfo;
    }

    @Override
    public boolean logout() throws BusinessException {
        // Stopped first so the alarm feed does not outlive the session; it stays stopped even if
        // userImpl.logout then throws.
        MessageAdapter.getInstance().stopMessageService();
        return userImpl.logout();
    }

    @Override
    public PlatformInfo getPlatform() throws BusinessException {
        // A null platform info counts as non-V8, so both adapters fall back to the defaults; a
        // later V8 result switches them, and a non-V8 or null result switches them back.
        PlatformInfo platformInfo = userImpl.getPlatform();
        alarmAdapterImpl = platformInfo != null && platformInfo.isV8Platform() ? AlarmDataAdapterV8Impl.getInstance() : AlarmDataAdapterImpl.getInstance();
        dorreVioImpl = platformInfo != null && platformInfo.isV8Platform() ? DorreVioV8Impl.getInstance() : DorreVioImpl.getInstance();
        return platformInfo;
    }

    @Override
    public MenuRightInfo getUserGetMenuRights() throws BusinessException {
        // User calls forward straight to userImpl, and their results and exceptions are not
        // touched.
        return userImpl.getUserGetMenuRights();
    }

    @Override
    public boolean hasMenuRight(String fCode) {
        return userImpl.hasMenuRight(fCode);
    }

    @Override
    public MapServerInfo getMapServerInfo(boolean isHttps) throws BusinessException {
        return userImpl.getMapServerInfo(isHttps);
    }

    @Override
    public List<String> getUsersByResourceId(String resourceId) throws BusinessException {
        return userImpl.getUsersByResourceId(resourceId);
    }

    @Override
    public ViewDepartment getUserData() throws BusinessException {
        return userImpl.getUserData();
    }

    @Override
    public String getCallNumber() throws BusinessException {
        return userImpl.getCallNumber();
    }

    @Override
    public String getReusedStatus() throws BusinessException {
        return userImpl.getReusedStatus();
    }

    @Override
    public void startHeartBeat() {
        // The heartbeat lives in userImpl, and starting or stopping it touches nothing else here;
        // the message service follows login and logout instead.
        userImpl.startHeartBeat();
    }

    @Override
    public void stopHeartBeat() {
        userImpl.stopHeartBeat();
    }

    // ----------------------------- devices and groups (DeviceAdapterImp) -----------------------------

    @Override
    public DeviceWithChannelList queryDeviceList(List<String> devSnCodes, boolean withChannels) throws BusinessException {
        // The device-list calls share DeviceAdapterImp.queryDevices with a null group id: here
        // withChannels is what the caller passes, while getDeviceList always asks for channels.
        return DeviceAdapterImp.getInstance().queryDevices(null, devSnCodes, withChannels);
    }

    @Override
    public DeviceWithChannelList getDeviceList(List<String> devUuids) throws BusinessException {
        return DeviceAdapterImp.getInstance().queryDevices(null, devUuids, true);
    }

    @Override
    public DeviceWithChannelList getDeviceListByChannelList(List<String> channelUuids) throws BusinessException {
        // Looks devices up from channel ids through a separate adapter method rather than
        // queryDevices.
        return DeviceAdapterImp.getInstance().queryDevicesByChannels(channelUuids);
    }

    @Override
    public DeviceWithChannelList queryGroupDevices(String groupUuid, List<String> devUuids) throws BusinessException {
        // The one device query that passes a group, with channels always requested.
        return DeviceAdapterImp.getInstance().queryDevices(groupUuid, devUuids, true);
    }

    @Override
    public void queryChannelStatus(String deviceUuid, int status) throws BusinessException {
        // Channel status, media keys, authority users and user roles are not offered; each throws
        // the not-supported error rather than returning an empty result.
        throw notSupported("queryChannelStatus");
    }

    @Override
    public VictoryKey getCurrentMediaVK(String devSnCode) throws BusinessException {
        throw notSupported("getCurrentMediaVK");
    }

    @Override
    public List<VictoryKey> getMediaVKs(String devSnCode, long startTime, long endTime) throws BusinessException {
        throw notSupported("getMediaVKs");
    }

    @Override
    public List<GroupInfo> queryGroup(String rootGroupId) throws BusinessException {
        return DeviceAdapterImp.getInstance().queryGroup(rootGroupId);
    }

    @Override
    public GroupInfo queryGroupInfo(String groupUuid) throws BusinessException {
        return DeviceAdapterImp.getInstance().queryGroupInfo(groupUuid);
    }

    @Override
    public List<ShareInfo> getAuthorityUserList(String devSnCode, int channelIndex) throws BusinessException {
        throw notSupported("getAuthorityUserList");
    }

    @Override
    public List<UserRoleInfo> queryUserRole() throws BusinessException {
        throw notSupported("queryUserRole");
    }

    // ----------------------------- alarms (AlarmDataAdapterImpl), push (PushAdapterImp) -----------------------------

    @Override
    public List<AlarmTypeGroupInfo> queryAlarmTyps(String language) throws BusinessException {
        // Alarm calls read alarmAdapterImpl at call time: AlarmDataAdapterImpl by default, or
        // whichever adapter the last getPlatform call chose.
        return alarmAdapterImpl.queryAlarmTyps(language);
    }

    @Override
    public List<AlarmHandleInfo> getAlarmProcedures(String alarmCode) throws BusinessException {
        return alarmAdapterImpl.getAlarmProcedures(alarmCode);
    }

    @Override
    public AlarmStayNumberRuleInfo queryAlarmStayNumberRuleInfo(String alarmCode) throws BusinessException {
        return alarmAdapterImpl.queryAlarmStayNumberRuleInfo(alarmCode);
    }

    @Override
    public PassengerRuleInfo queryAlarmRuleDetailById(int ruleId) throws BusinessException {
        return alarmAdapterImpl.queryAlarmRuleDetailById(ruleId);
    }

    @Override
    public List<PassengerRuleInfo> queryAlarmRules() throws BusinessException {
        return alarmAdapterImpl.queryAlarmRules();
    }

    @Override
    public AlarmSubscribeStatus getAlarmSubscribeStatus(String msgType) throws BusinessException {
        // Subscription status goes to PushAdapterImp, not to the alarm adapter, so it does not
        // depend on getPlatform's choice.
        return PushAdapterImp.getInstance().getAlarmSubscribeStatus(msgType);
    }

    @Override
    public void setAlarmSubscribeStatus(String msgType, String status, String msgData) throws BusinessException {
        PushAdapterImp.getInstance().setAlarmSubscribeStatus(msgType, status, msgData);
    }

    @Override
    public List<AlarmMessageInfo> queryMulSrcAlarm(List<String> deviceCodes, List<String> channelIds, long startTime, long endTime,
                                                   List<Integer> alarmTypes, List<Integer> alarmLevel, List<Integer> handleState, String handleUser,
                                                   int pageNum, int pageSize, boolean prefetchPicture, String lastId, String alarmDate) throws BusinessException {
        // All thirteen filters, paging values and the lastId and alarmDate markers are passed on
        // in the same order, unchecked.
        return alarmAdapterImpl.queryMulSrcAlarm(deviceCodes, channelIds, startTime, endTime, alarmTypes, alarmLevel, handleState, handleUser, pageNum, pageSize, prefetchPicture, lastId, alarmDate);
    }

    @Override
    public List<AlarmMessageInfo> queryAlarm(String sourceId, int sourceType, int alarmType, long startTime, long endTime,
                                             List<Integer> alarmLevel, List<Integer> handleState, int pageNum, int pageSize,
                                             boolean prefetchPicture) throws BusinessException {
        return alarmAdapterImpl.queryAlarm(sourceId, sourceType, alarmType, startTime, endTime, alarmLevel, handleState, pageNum, pageSize, prefetchPicture);
    }

    @Override
    public AlarmMessageInfo getLastAlarmBySourceId(String sourceId) throws BusinessException {
        return alarmAdapterImpl.getLastAlarmBySourceId(sourceId);
    }

    @Override
    public AlarmMessageInfo getAlarmDetailByCode(String alarmCode, String alarmDate) throws BusinessException {
        return alarmAdapterImpl.getAlarmDetailByCode(alarmCode, alarmDate);
    }

    @Override
    public AlarmMessageInfo.FaceInfo queryFaceAlarmDetailInfo(AlarmMessageInfo msg) throws BusinessException {
        return alarmAdapterImpl.queryFaceAlarmDetailInfo(msg);
    }

    @Override
    public int dealAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
        // The three deal calls return the adapter's int result unchanged; this class gives the
        // value no meaning.
        return alarmAdapterImpl.dealAlarm(alarmConfirmInfo);
    }

    @Override
    public int dealAdasAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
        return alarmAdapterImpl.dealAdasAlarm(alarmConfirmInfo);
    }

    @Override
    public int dealVehicleAlarm(AlarmConfirmInfo alarmConfirmInfo) throws BusinessException {
        return alarmAdapterImpl.dealVehicleAlarm(alarmConfirmInfo);
    }

    @Override
    public List<AlarmMessageInfo> queryAdasAlarmList(List<String> srcList, String beginDate, String endDate, List<Integer> handleStatus,
                                                     List<Integer> alarmGrade, List<Integer> alarmTypeList, int index, int size) throws BusinessException {
        return alarmAdapterImpl.queryAdasAlarmList(srcList, beginDate, endDate, handleStatus, alarmGrade, alarmTypeList, index, size);
    }

    @Override
    public List<AlarmMessageInfo> queryVehicleAlarmList(List<String> srcList, String beginDate, String endDate, List<Integer> handleStatus,
                                                        List<Integer> alarmGrade, List<Integer> alarmTypeList, int index, int size,
                                                        int paramValId) throws BusinessException {
        // paramValId is the only argument beyond those of queryAdasAlarmList; both list queries
        // take an index and size rather than a page number.
        return alarmAdapterImpl.queryVehicleAlarmList(srcList, beginDate, endDate, handleStatus, alarmGrade, alarmTypeList, index, size, paramValId);
    }

    @Override
    public List<PassengerRuleInfo> getRuleList(int pageIndex, int pageSize, String name) throws BusinessException {
        // Passenger-flow calls use dorreVioImpl, which getPlatform swaps together with the alarm
        // adapter, so the two always follow the same V8 decision.
        return dorreVioImpl.getRuleList(pageIndex, pageSize, name);
    }

    @Override
    public PassengerFlowInfo getCountsDataByChannels(String countType, String date, List<String> channelIds) throws BusinessException {
        return dorreVioImpl.getCountsDataByChannels(countType, date, channelIds);
    }

    @Override
    public PassengerFlowInfo getCountsDataByRule(String countType, String date, int ruleId) throws BusinessException {
        return dorreVioImpl.getCountsDataByRule(countType, date, ruleId);
    }

    // ----------------------------- maps -----------------------------

    @Override
    public EMapChannelPoint queryEMapChannel(String channelId, boolean loadGps) throws BusinessException {
        // Map calls read mapAdapterImpl once each, so a concurrent setMapAdapterImpl affects only
        // calls that start after it.
        return mapAdapterImpl.queryEMapChannel(channelId, loadGps);
    }

    @Override
    public EMapConfigInfo getEMapConfigInfo() throws BusinessException {
        // The names differ: this interface's getEMapConfigInfo maps to the adapter's
        // queryMapConfig.
        return mapAdapterImpl.queryMapConfig();
    }

    @Override
    public List<EMapPoint> queryRegionsPoints(EMapQueryEntity entity) throws BusinessException {
        return mapAdapterImpl.queryRegionsPoints(entity);
    }

    @Override
    public int queryChannelCounts(EMapQueryEntity entity) throws BusinessException {
        return mapAdapterImpl.queryChannelCounts(entity);
    }

    @Override
    public List<EMapChannelPoint> queryClusterChannels(String geomBbox) throws BusinessException {
        return mapAdapterImpl.queryClusterChannels(geomBbox);
    }

    @Override
    public List<FenceArea> getFenceArea() throws BusinessException {
        return mapAdapterImpl.getFenceArea();
    }

    @Override
    public List<GratingMap> queryGratingMaps(boolean onlyEnabled) {
        // The grating-map calls declare no BusinessException, so adapter failures can reach the
        // caller here only as unchecked exceptions.
        return mapAdapterImpl.queryGratingMaps(onlyEnabled);
    }

    @Override
    public List<GratingMap> queryGratingChildMaps(String parentId) {
        return mapAdapterImpl.getGratingChildMaps(parentId);
    }

    @Override
    public GratingMap getParentMap(GratingMap gratingMap) {
        return mapAdapterImpl.getParentMap(gratingMap);
    }

    @Override
    public List<EMapChannelPoint> queryGratingChannels(String mapId) {
        return mapAdapterImpl.queryGratingChannels(mapId);
    }

    @Override
    public void modifyGratingMap(int operateType, GratingMap gratingMap) {
        mapAdapterImpl.modifyGratingMap(operateType, gratingMap);
    }

    @Override
    public String getMapServerAddress() {
        return mapAdapterImpl.getMapServerAddress();
    }

    @Override
    public List<EMapPoint> getHistoryGisinfo(String startTime, String endTime, String channelId, int pageSize) throws BusinessException {
        // The argument order changes on the way: this method takes startTime, endTime, channelId
        // and pageSize, while getGpsTrack receives channelId first, then the two times and
        // pageSize.
        return mapAdapterImpl.getGpsTrack(channelId, startTime, endTime, pageSize);
    }

    @Override
    public void setChannelPointsMapOutSide(Map<String, List<EMapChannelPoint>> channelPointsMap) {
        mapAdapterImpl.setChannelPointsMapOutSide(channelPointsMap);
    }

    @Override
    public Map<String, List<EMapChannelPoint>> getCacheChannelPointsMap() {
        // Returns whatever map the adapter holds; this class keeps no copy of the channel points.
        return mapAdapterImpl.getCacheChannelPointsMap();
    }

    // ----------------------------- records (playback): RecordAdapterImpl ----

    @Override
    public List<RecordInfo> queryRecord(String channelId, RecordInfo.RecordResource recordSource, RecordInfo.RecordEventType recordType,
                                        long startTime, long endTime, RecordInfo.StreamType streamType) throws BusinessException {
        // Record calls go to RecordAdapterImpl.getInstance(); queryRecordDate and queryAlarmRecord
        // map to its capitalised QueryRecordDate and QueryAlarmRecord.
        return RecordAdapterImpl.getInstance().queryRecord(channelId, recordSource, recordType, startTime, endTime, streamType);
    }

    @Override
    public String queryRecordDate(String channelId, RecordInfo.RecordResource recordSource, RecordInfo.RecordEventType recordType,
                                  long calendarTime) throws BusinessException {
        return RecordAdapterImpl.getInstance().QueryRecordDate(channelId, recordSource, recordType, calendarTime);
    }

    @Override
    public List<RecordInfo> queryAlarmRecord(String alarmId) throws BusinessException {
        return RecordAdapterImpl.getInstance().QueryAlarmRecord(alarmId);
    }

    @Override
    public ActiveSafetyAlarmInfo getActiveSafetyAlarmRecord(String alarmId) throws BusinessException {
        return RecordAdapterImpl.getInstance().getActiveSafetyAlarmRecord(alarmId);
    }

    @Override
    public List<GPSAlarmInfo> getLastGps(List<String> deviceIds) throws BusinessException {
        // Last GPS positions come from the map adapter, not RecordAdapterImpl, so
        // setMapAdapterImpl also changes where this call goes.
        return mapAdapterImpl.getLastGps(deviceIds);
    }

    // ----------------------------- alarm schemes -----------------------------

    @Override
    public List<SchemeBaseInfo> queryAlarmSchemes() throws BusinessException {
        // Scheme calls go to SchemeAdapterImp.getInstance() with ids unchanged; switch and delete
        // return the adapter's boolean as is.
        return SchemeAdapterImp.getInstance().queryAlarmSchemes();
    }

    @Override
    public AlarmSchemeDetail queryAlarmScheme(int id) throws BusinessException {
        return SchemeAdapterImp.getInstance().queryAlarmScheme(id);
    }

    @Override
    public boolean switchAlarmScheme(int id, boolean enable) throws BusinessException {
        return SchemeAdapterImp.getInstance().switchAlarmScheme(id, enable);
    }

    @Override
    public boolean deleteAlarmScheme(int id) throws BusinessException {
        return SchemeAdapterImp.getInstance().deleteAlarmScheme(id);
    }

    // ------------------------------------------------ door access

    @Override
    public List<DoorPersonInfo> queryDoorPersons(int pageNum, int pageSize, String key) throws BusinessException {
        // Door-access calls forward to PecAdapterImp.getInstance(), and paging values and the
        // search key are not checked here.
        return PecAdapterImp.getInstance().queryDoorPersons(pageNum, pageSize, key);
    }

    @Override
    public DoorPersonDetailInfo queryDoorPersonDetail(String personId) throws BusinessException {
        return PecAdapterImp.getInstance().queryDoorPersonDetail(personId);
    }

    @Override
    public boolean deleteDoorPersons(List<String> personIds) throws BusinessException {
        return PecAdapterImp.getInstance().deleteDoorPersons(personIds);
    }

    @Override
    public Map<String, String> queryDoorDepartments(String parentId) throws BusinessException {
        return PecAdapterImp.getInstance().queryDoorDepartments(parentId);
    }

    @Override
    public List<AccessControlLogInfo> queryDoorRecords(int pageNum, int pageSize, String startTime, String endTime, String personId,
            List<String> channelIds, List<String> deviceCodes, boolean vdp) throws BusinessException {
        // The eight arguments keep their order, with the vdp flag last; startTime and endTime are
        // strings here, unlike the long times of setDoorCmd.
        return PecAdapterImp.getInstance().queryDoorRecords(pageNum, pageSize, startTime, endTime, personId, channelIds, deviceCodes, vdp);
    }

    @Override
    public boolean setDoorCmd(String channelId, int command, long beginTime, long endTime) throws BusinessException {
        return PecAdapterImp.getInstance().setDoorCmd(channelId, command, beginTime, endTime);
    }

    @Override
    public String getGlobalDoorStatus() throws BusinessException {
        // The global door status, channels and config map to PecAdapterImp's getGlobalStatus,
        // getGlobalChannels and setGlobalConfig.
        return PecAdapterImp.getInstance().getGlobalStatus();
    }

    @Override
    public List<String> getGlobalDoorChannels() throws BusinessException {
        return PecAdapterImp.getInstance().getGlobalChannels();
    }

    @Override
    public void setGlobalDoorConfig(List<String> channelIds, String status) throws BusinessException {
        PecAdapterImp.getInstance().setGlobalConfig(channelIds, status);
    }

    @Override
    public List<String> getDoorVideoIds(String channelId) throws BusinessException {
        return PecAdapterImp.getInstance().getDoorVideoIds(channelId);
    }

    @Override
    public boolean callElevator(String floorNum) throws BusinessException {
        // floorNum is text and goes to the adapter unparsed.
        return PecAdapterImp.getInstance().callElevator(floorNum);
    }

    // ------------------------------------------------ video analysis

    @Override
    public java.util.Map<String, java.util.LinkedHashMap<String, String>> queryVdoAysDictionary() throws BusinessException {
        // Video-analysis types are named in full rather than imported, and the dictionary comes
        // back as the adapter builds it.
        return com.android.business.adapter.vdoanalyseexp.VideoAnalyseAdapterImp.getInstance().queryVdoAysDictionary();
    }

    @Override
    public List<com.android.business.entity.vdoanalyse.VAHumanInfo> queryVdoAysHumanList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.HumanSearchInfo searchInfo) throws BusinessException {
        // The three list queries share one shape: page number, page size and a type-specific
        // search object, all passed through.
        return com.android.business.adapter.vdoanalyseexp.VideoAnalyseAdapterImp.getInstance().queryVdoAysHumanList(pageNo, pageSize, searchInfo);
    }

    @Override
    public List<com.android.business.entity.vdoanalyse.VAVehicleInfo> queryVdoAysVehicleList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.VehicleSearchInfo searchInfo) throws BusinessException {
        return com.android.business.adapter.vdoanalyseexp.VideoAnalyseAdapterImp.getInstance().queryVdoAysVehicleList(pageNo, pageSize, searchInfo);
    }

    @Override
    public List<com.android.business.entity.vdoanalyse.VANonVehicleInfo> queryVdoAysNonVehicleList(int pageNo, int pageSize, com.android.business.entity.vdoanalyse.NonVehicleSearchInfo searchInfo) throws BusinessException {
        return com.android.business.adapter.vdoanalyseexp.VideoAnalyseAdapterImp.getInstance().queryVdoAysNonVehicleList(pageNo, pageSize, searchInfo);
    }

    /**
     * Holder class for the lazy singleton; it is loaded only when getInstance first reads
     * Instance.instance.
     */
    static class Instance {
        static DataAdapterExpressImpl instance = new DataAdapterExpressImpl();
    }
}
