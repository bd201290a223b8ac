/*
 * Declares the Retrofit calls the adapters make against the platform. Every method takes a @Url
 * string, which Retrofit resolves against the client's base URL, so one interface serves every
 * endpoint and the path constants live with callers such as DeviceAdapterImp and FaceAdapterImp.
 * POST methods send their parameter object as the request body, and GET methods carry their
 * filters as query parameters. Methods typed Call<JsonObject> leave parsing of the reply to the
 * caller, while the others hand back a typed response bean. Nothing is sent until the returned
 * Call is executed or enqueued.
 */
package com.android.business.adapter;

import com.google.gson.JsonObject;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountCountByChannelParam;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountCountByChannelResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountCountByRuleParam;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountCountByRuleResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressPeopleCountGetRulesResp;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordGetAlarmRecordsParam;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordGetAlarmRecordsResp;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordGetChannelMonthRecordStatusParam;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordGetChannelMonthRecordStatusResp;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordQueryRecordsParam;
import com.talberel.autonet.dataadapterexpress.bean.SSRecordQueryRecordsResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsGetAlarmAttachmentsResp;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserDeleteSessionParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserFirstLoginParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserFirstLoginResp;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserKeepAliveParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserSecondLoginParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserSecondLoginResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetEmapInfoParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetMqConfigParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetMqConfigResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressAppGetMessageSubscribeStatusResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressAppRegisterDeviceParam;
import com.talberel.autonet.dataadapterexpress.bean.ExpressAppSubscribeMessageParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetEmapInfoResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMDeviceGetDevicesParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMDeviceGetDevicesResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMTreeGetGroupsParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMTreeGetGroupsResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetMenuRightsParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetMenuRightsResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetRightUsersParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetRightUsersResp;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMUserGetUserDataParam;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMUserGetUserDataResp;
import com.talberel.autonet.dataadapterexpress.bean.VSLVersionGetVersionResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetAllChannelsCountResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetAllGisChannelsResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetBitChannelsResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetBitMapInfosResp;
import com.talberel.autonet.dataadapterexpress.bean.ExpressMapGetGisChannelResp;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMSMapGetMapResourceCountResp;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMSMapGetMapResourcesResp;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMSMapGetResourceDetailResp;
import com.talberel.autonet.dataadapterexpress.bean.V8EMAPMapGetBitChannelsResp;
import com.talberel.autonet.dataadapterexpress.bean.V8EMAPRasterGetRasterMapsResp;
import com.talberel.autonet.dataadapterexpress.bean.VehicleMapGetGpsTrackResp;
import com.talberel.autonet.dataadapterexpress.bean.VehicleMapGetLastGpsParam;
import com.talberel.autonet.dataadapterexpress.bean.VehicleMapGetLastGpsResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsElectricFenceResp;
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
import com.talberel.autonet.dataadapterexpress.bean.V8BRMAlarmQueryAlarmsParam;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMAlarmQueryAlarmsResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsAdasAlarmHandleParam;
import com.talberel.autonet.dataadapterexpress.bean.VimsAdasAlarmHandleResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsAdasAlarmListParam;
import com.talberel.autonet.dataadapterexpress.bean.VimsAdasAlarmListResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsVehicleAlarmHandleParam;
import com.talberel.autonet.dataadapterexpress.bean.VimsVehicleAlarmHandleResp;
import com.talberel.autonet.dataadapterexpress.bean.VimsVehicleAlarmListParam;
import com.talberel.autonet.dataadapterexpress.bean.VimsVehicleAlarmListResp;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The platform's HTTP API, as the data adapters call it: each method takes the path first (relative
 * to the platform address the user logged in to) and returns a call for
 * apihelper.ApiResponseHelper.execute.
 */
public interface IMobileApi {

    // ------------------------------------------------ alarm schemes (SchemeAdapterImp, {"data": {...}})

    @POST
    Call<JsonObject> alarmSchemePost(@Url String url, @Body JsonObject param);

    // ------------------------------------------------ faces (FaceAdapterImp: one POST per path, {"data": {...}})

    @POST
    Call<JsonObject> facePost(@Url String url, @Body JsonObject param);

    // ------------------------------------------------ accounts

    @POST
    Call<AccountUserFirstLoginResp> accountUserFirstLogin(@Url String url, @Body AccountUserFirstLoginParam param);

    /**
     * Second step of the login. Like the first step, its reply is a typed bean, unlike the session
     * delete and keep-alive calls below, whose replies arrive as raw JsonObject.
     */
    @POST
    Call<AccountUserSecondLoginResp> accountUserSecondLogin(@Url String url, @Body AccountUserSecondLoginParam param);

    /**
     * Returns the raw JSON reply, so the caller decides which of its fields, if any, it reads.
     */
    @POST
    Call<JsonObject> accountUserDeleteSession(@Url String url, @Body AccountUserDeleteSessionParam param);

    /**
     * Same raw JsonObject reply as the session delete. The parameter bean is the whole request
     * body.
     */
    @POST
    Call<JsonObject> accountUserKeepAlive(@Url String url, @Body AccountUserKeepAliveParam param);

    /**
     * A GET with no query and no body: the url string alone selects what the platform returns.
     */
    @GET
    Call<VSLVersionGetVersionResp> vSLVersionGetVersion(@Url String url);

    // ------------------------------------------------ user and config

    @POST
    Call<BRMUserGetMenuRightsResp> bRMUserGetMenuRights(@Url String url, @Body BRMUserGetMenuRightsParam param);

    /**
     * POST whose body is the parameter bean as the Retrofit converter serialises it, with a typed
     * reply.
     */
    @POST
    Call<BRMUserGetRightUsersResp> bRMUserGetRightUsers(@Url String url, @Body BRMUserGetRightUsersParam param);

    /**
     * Same shape as the rights query above: one body bean in, one typed reply out.
     */
    @POST
    Call<V8BRMUserGetUserDataResp> v8BRMUserGetUserData(@Url String url, @Body V8BRMUserGetUserDataParam param);

    /**
     * Body bean in, typed reply out; the reply type is separate from the map calls below.
     */
    @POST
    Call<BRMConfigGetEmapInfoResp> bRMConfigGetEmapInfo(@Url String url, @Body BRMConfigGetEmapInfoParam param);

    // ------------------------------------------------ maps

    @GET
    Call<VimsElectricFenceResp> vimsElectricFence(@Url String url);

    @GET
    Call<ExpressMapGetAllChannelsCountResp> expressMapGetAllChannelsCount(@Url String url, @Query("orgType") String orgType,
            @Query("minMapY") double minMapY, @Query("minMapX") double minMapX, @Query("maxMapY") double maxMapY, @Query("maxMapX") double maxMapX,
            @Query("userId") String userId, @Query("counts") String counts, @Query("isCluster") boolean isCluster, @Query("zoom") int zoom,
            @Query("type") String type, @Query("mapType") String mapType);

    /**
     * Takes the same query parameters, in the same order, as expressMapGetAllChannelsCount, so a
     * caller can pass one set of values to both; only the reply type differs.
     */
    @GET
    Call<ExpressMapGetAllGisChannelsResp> expressMapGetAllGisChannels(@Url String url, @Query("orgType") String orgType,
            @Query("minMapY") double minMapY, @Query("minMapX") double minMapX, @Query("maxMapY") double maxMapY, @Query("maxMapX") double maxMapX,
            @Query("userId") String userId, @Query("counts") String counts, @Query("isCluster") boolean isCluster, @Query("zoom") int zoom,
            @Query("type") String type, @Query("mapType") String mapType);

    /**
     * mapType is the only filter, so a null value sends the request with no query string at all.
     */
    @GET
    Call<ExpressMapGetBitMapInfosResp> expressMapGetBitMapInfos(@Url String url, @Query("mapType") String mapType);

    /**
     * Selects the map by mapId instead of a coordinate box. isCluster and zoom are primitives and
     * so always appear in the query.
     */
    @GET
    Call<ExpressMapGetBitChannelsResp> expressMapGetBitChannels(@Url String url, @Query("orgType") String orgType, @Query("userId") String userId,
            @Query("mapId") String mapId, @Query("isCluster") boolean isCluster, @Query("zoom") int zoom, @Query("type") String type,
            @Query("mapType") String mapType);

    /**
     * mapId is an int here, while expressMapGetBitChannels takes it as a String, so a caller
     * holding a String id must parse it first.
     */
    @GET
    Call<ExpressMapGetGisChannelResp> expressMapGetGisChannel(@Url String url, @Query("mapId") int mapId, @Query("channelId") String channelId,
            @Query("mapType") String mapType);

    /**
     * The only vehicle call that posts a body; the GPS track below passes its filters in the query
     * string instead.
     */
    @POST
    Call<VehicleMapGetLastGpsResp> vehicleMapGetLastGps(@Url String url, @Body VehicleMapGetLastGpsParam param);

    /**
     * All four filters are Strings, so the time range, device code and interval go out in whatever
     * text form the caller built; any that is null is left out.
     */
    @GET
    Call<VehicleMapGetGpsTrackResp> vehicleMapGetGpsTrack(@Url String url, @Query("startTime") String startTime, @Query("endTime") String endTime,
            @Query("deviceCode") String deviceCode, @Query("interval") String interval);

    /**
     * The bounds are Strings here rather than doubles, so their formatting is up to the caller,
     * and a null bound is omitted from the query.
     */
    @GET
    Call<V8BRMSMapGetMapResourceCountResp> v8BRMSMapGetMapResourceCount(@Url String url, @Query("minX") String minX, @Query("maxX") String maxX,
            @Query("minY") String minY, @Query("maxY") String maxY);

    /**
     * Takes the same four bounds as the resource count, in the same minX, maxX, minY, maxY order;
     * only the reply type differs.
     */
    @GET
    Call<V8BRMSMapGetMapResourcesResp> v8BRMSMapGetMapResources(@Url String url, @Query("minX") String minX, @Query("maxX") String maxX,
            @Query("minY") String minY, @Query("maxY") String maxY);

    /**
     * Takes no query parameters, so whatever selects the resource has to be part of the url string
     * the caller builds.
     */
    @GET
    Call<V8BRMSMapGetResourceDetailResp> v8BRMSMapGetResourceDetail(@Url String url);

    /**
     * Like the resource detail, everything that selects the channels travels in the url.
     */
    @GET
    Call<V8EMAPMapGetBitChannelsResp> v8EMAPMapGetBitChannels(@Url String url);

    /**
     * pId and page are sent as String query values; page is text here, whereas
     * expressPeopleCountGetRules takes its page number as an int.
     */
    @GET
    Call<V8EMAPRasterGetRasterMapsResp> v8EMAPRasterGetRasterMaps(@Url String url, @Query("pId") String pId, @Query("page") String page);

    // ------------------------------------------------ organisation tree and devices

    @POST
    Call<BRMTreeGetGroupsResp> bRMTreeGetGroups(@Url String url, @Body BRMTreeGetGroupsParam param);

    /**
     * Every device lookup in DeviceAdapterImp goes through this one call, varying only the fields
     * of the parameter's data bean.
     */
    @POST
    Call<BRMDeviceGetDevicesResp> bRMDeviceGetDevices(@Url String url, @Body BRMDeviceGetDevicesParam param);

    // ------------------------------------------------ messages and alarms

    @POST
    Call<BRMConfigGetMqConfigResp> bRMConfigGetMqConfig(@Url String url, @Body BRMConfigGetMqConfigParam param);

    /**
     * msgType is the only filter, sent in the query string.
     */
    @GET
    Call<ExpressAppGetMessageSubscribeStatusResp> expressAppGetMessageSubscribeStatus(@Url String url, @Query("msgType") String msgType);

    /**
     * The subscription parameters travel as the body bean, and the reply comes back as raw
     * JsonObject.
     */
    @POST
    Call<JsonObject> expressAppSubscribeMessage(@Url String url, @Body ExpressAppSubscribeMessageParam param);

    /**
     * Raw JsonObject reply, like the subscribe call above; the body is the registration bean.
     */
    @POST
    Call<JsonObject> expressAppRegisterDevice(@Url String url, @Body ExpressAppRegisterDeviceParam param);

    // ------------------------------------------------ records (playback)

    @POST
    Call<SSRecordQueryRecordsResp> sSRecordQueryRecords(@Url String url, @Body SSRecordQueryRecordsParam param);

    /**
     * POST with a typed body and reply, alongside the record query above.
     */
    @POST
    Call<SSRecordGetChannelMonthRecordStatusResp> sSRecordGetChannelMonthRecordStatus(@Url String url, @Body SSRecordGetChannelMonthRecordStatusParam param);

    /**
     * Same POST form as the other record calls, with its own parameter and reply beans.
     */
    @POST
    Call<SSRecordGetAlarmRecordsResp> sSRecordGetAlarmRecords(@Url String url, @Body SSRecordGetAlarmRecordsParam param);

    /**
     * GET with the url alone; any selector for the attachments must be in that string.
     */
    @GET
    Call<VimsGetAlarmAttachmentsResp> vimsGetAlarmAttachments(@Url String url);

    // ------------------------------------------------ door access and visitors

    /** the door and visitor paths take a JSON body and give the platform's {code, desc, data} */
    @POST
    Call<JsonObject> accessControlPost(@Url String url, @Body JsonObject param);
    // ------------------------------------------------ alarms (AlarmDataAdapterImpl, AlarmDataAdapterV8Impl)

    @POST
    Call<BRMAlarmQueryAlarmsResp> bRMAlarmQueryAlarms(@Url String url, @Body BRMAlarmQueryAlarmsParam param);

    /**
     * Sits beside bRMAlarmQueryAlarms with its own parameter and reply types, so the two queries'
     * beans are not interchangeable.
     */
    @POST
    Call<V8BRMAlarmQueryAlarmsResp> v8BRMAlarmQueryAlarms(@Url String url, @Body V8BRMAlarmQueryAlarmsParam param);

    /**
     * Typed POST; the reply is a bean of its own rather than raw JSON.
     */
    @POST
    Call<BRMAlarmHandleAlarmResp> bRMAlarmHandleAlarm(@Url String url, @Body BRMAlarmHandleAlarmParam param);

    /**
     * Body bean in, typed reply out, like the other alarm POSTs.
     */
    @POST
    Call<BRMAlarmGetAlarmProceduresResp> bRMAlarmGetAlarmProcedures(@Url String url, @Body BRMAlarmGetAlarmProceduresParam param);

    /**
     * Same POST form; the parameter bean is the whole body.
     */
    @POST
    Call<BRMAlarmGetAlarmTypesResp> bRMAlarmGetAlarmTypes(@Url String url, @Body BRMAlarmGetAlarmTypesParam param);

    /**
     * Typed POST paired with the face detection call below, each with its own beans.
     */
    @POST
    Call<BRMAlarmGetAlarmFaceRecognitionInfoResp> bRMAlarmGetAlarmFaceRecognitionInfo(@Url String url, @Body BRMAlarmGetAlarmFaceRecognitionInfoParam param);

    /**
     * Same form as the face recognition call above, with separate parameter and reply types.
     */
    @POST
    Call<BRMAlarmGetAlarmFaceDetectionInfoResp> bRMAlarmGetAlarmFaceDetectionInfo(@Url String url, @Body BRMAlarmGetAlarmFaceDetectionInfoParam param);

    /**
     * Typed POST; its bean pair is separate from the GET rule calls that follow.
     */
    @POST
    Call<BRMAlarmGetAlarmStayNumberRuleInfoResp> bRMAlarmGetAlarmStayNumberRuleInfo(@Url String url, @Body BRMAlarmGetAlarmStayNumberRuleInfoParam param);

    /**
     * Plain GET with no query; any paging or filter must be written into the url.
     */
    @GET
    Call<ExpressAlarmRuleGetStayNumberRulesResp> expressAlarmRuleGetStayNumberRules(@Url String url);

    /**
     * Also a plain GET, so whatever picks the single rule has to be in the url string.
     */
    @GET
    Call<ExpressAlarmRuleGetStayNumberRuleResp> expressAlarmRuleGetStayNumberRule(@Url String url);

    /**
     * GET with the url alone, returning a typed bean.
     */
    @GET
    Call<ExpressconfiggetFtpConfigInfoResp> expressconfiggetFtpConfigInfo(@Url String url);

    /**
     * Typed POST list query; handling goes through the separate call below.
     */
    @POST
    Call<VimsAdasAlarmListResp> vimsAdasAlarmList(@Url String url, @Body VimsAdasAlarmListParam param);

    /**
     * Typed POST with its own parameter and reply beans.
     */
    @POST
    Call<VimsAdasAlarmHandleResp> vimsAdasAlarmHandle(@Url String url, @Body VimsAdasAlarmHandleParam param);

    /**
     * Same list form as the call above it, with its own bean pair.
     */
    @POST
    Call<VimsVehicleAlarmListResp> vimsVehicleAlarmList(@Url String url, @Body VimsVehicleAlarmListParam param);

    /**
     * Typed POST; the reply is its own bean type.
     */
    @POST
    Call<VimsVehicleAlarmHandleResp> vimsVehicleAlarmHandle(@Url String url, @Body VimsVehicleAlarmHandleParam param);

    // ------------------------------------------------ passenger flow (DorreVioImpl / DorreVioV8Impl)

    @GET
    Call<ExpressPeopleCountGetRulesResp> expressPeopleCountGetRules(@Url String url, @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize, @Query("ruleName") String ruleName);

    /**
     * Unlike this body-carrying count, the rules query above sends its filters in the query
     * string: pageNum and pageSize are ints and always present, while a null ruleName is dropped.
     */
    @POST
    Call<ExpressPeopleCountCountByRuleResp> expressPeopleCountCountByRule(@Url String url, @Body ExpressPeopleCountCountByRuleParam param);

    /**
     * Body bean in, typed reply out, like the count by rule.
     */
    @POST
    Call<ExpressPeopleCountCountByChannelResp> expressPeopleCountCountByChannel(@Url String url, @Body ExpressPeopleCountCountByChannelParam param);
}
