/*
 * Keeps one process-wide EnvironmentInfo and a set of app preferences, and passes data requests on
 * to the DataAdapterImpl singleton. initEnvironment must run first, with an Application context:
 * it fills the environment from package info, manifest meta-data, locale, the saved host, push
 * setup and stored tree and protocol settings, then hands the result to the data adapter.
 * initPushTypes has to come before it, since push setup reads the push types at that point. The
 * preference-backed setters and getters all look up preferences through the application stored in
 * the environment, and domain types are cached in a map guarded by its own lock.
 */
package com.android.business.common;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.entity.RecordInfo;
import com.android.business.push.PushWatched;
import com.android.business.push.export.PushInterface;
import com.android.business.push.export.PushModuleProxy;
import com.talberel.base.common.PushWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import preference.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import exception.BusinessException;

import logger.Logger;

public class CommonModuleImpl implements CommonModuleInterface {

    public static final String TAG = "CommonModuleImpl";

    /**
     * Filled lazily by getAlarmImgFtpInfo; once non-null it is returned as is by every later call.
     */
    private FtpServerInfo alarmImgFtpInfo; //报警图片存放的FTP地址信息
    /**
     * Starts as an empty list, which makes setClientPushId skip push initialisation until
     * initPushTypes supplies types.
     */
    private List<PushInterface.PushType> pushTypes = null;
    private String platform;                           //平台地址，由业务系统传入
    private int webPort = 80;                                  //web端口，由业务系统传入
    /**
     * In-memory step shared by all domain codes: it holds whichever value was last set, or last
     * read as non-zero from preferences, for any domain.
     */
    private int ptzStep = 4;                                   //通用控制PTZ步长
    /**
     * Mirror of the "DeviceTree_Show_DevNode" preference; isGroupTreeShowDevNode re-syncs it with
     * the stored value on every read.
     */
    private boolean bGroupTreeShowDevNode = true;              //通用控制通道树是否显示通道结点
    /**
     * Domain id to domain type, filled by queryAllDomainInfo; the map object itself is also the
     * lock for every read and write of it.
     */
    private final Map<Integer, Integer> domainInfoMap = new HashMap<>();
    private DataAdapterInterface dataAdapterInterface = DataAdapterImpl.getInstance();
    private EnvironmentInfo envInfo = new EnvironmentInfo(); // 环境配置信息
    /**
     * Stays null until addAppModule or configExtraModule runs, so getConfigExtraModule can return
     * null.
     */
    private List<Integer> mExtraModule; // 额外的模块--非公共的模块（非Common）
    /**
     * Handed to the data adapter only inside initEnvironment, so a later setMQEnable has no effect
     * on the adapter until initEnvironment runs again.
     */
    private boolean mqEnable = true;// 消息队列

    /**
     * Manifest meta-data keys; initEnvironment reads the app id, project and type entries.
     */
    public static final String meta_data4AppId = "meta-data4appid";
    public static final String meta_data4project = "meta-data4project";
    public static final String meta_data4Type = "meta-data4type";
    public static final String meta_data4Host = "meta-data4host";
    public static final String meat_data4AppKey = "meta-data4appkey";
    public static final String meat_data4AppScrect = "meta-data4appscrect";


    /**
     * Holder class: the single instance is created when Instance is first initialised, which the
     * JVM does once, on the first getInstance call.
     */
    public static class Instance {

        static CommonModuleImpl instance = new CommonModuleImpl();
    }

    public static CommonModuleInterface getInstance() {
        return Instance.instance;
    }

    private CommonModuleImpl() {
        pushTypes = new ArrayList<PushInterface.PushType>();
    }

    @Override
    public void initPushTypes(List<PushInterface.PushType> pushTypes) throws BusinessException {
        // Stores the caller's list reference; it must be set before initEnvironment, where
        // setClientPushId reads it.
        this.pushTypes = pushTypes;
    }

    @Override
    public EnvironmentInfo initEnvironment(Context context) throws Exception {

        // Any context other than an Application makes the method throw before envInfo is touched.
        if (context instanceof Application) {

        } else {

            throw new Exception("context must instance application");
        }

        // Stored first because setHost below and every preference-backed method later read the
        // context back through envInfo.getApplication().
        this.envInfo.setApplication(context);
        setVersionName(context);
        // GET_META_DATA is needed for appinfo.metaData to be filled; a NameNotFoundException here
        // propagates out of initEnvironment.
        ApplicationInfo appinfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

        //初始化push,需要设置getClientPushId
        setClientPushId(context);
        setLanguage(context);
        try {
            // If the manifest has no meta-data the bundle is null, the first getString throws and
            // the catch leaves app id, project and client type all unset; a missing single key
            // just sets null.
            setAppId(appinfo.metaData.getString(meta_data4AppId));
            setProject(appinfo.metaData.getString(meta_data4project));
            setClientType(appinfo.metaData.getString(meta_data4Type));
        } catch (Exception e) {
            // 缺少 meta-data 时忽略
        }
        // Restores the host saved by an earlier setHost; setHost writes the same value back to
        // "HOST_HELP".
        if (PreferenceHelper.getInstance(context).contains("HOST_HELP")) {
            setHost(PreferenceHelper.getInstance(context).getString("HOST_HELP"));
        }

        //设置推送监听器
        initPush();
        //从配置文件中取出通道树配置
        if (PreferenceHelper.getInstance(context).contains("DeviceTree_Show_DevNode")) {
            bGroupTreeShowDevNode = PreferenceHelper.getInstance(context).getBoolean("DeviceTree_Show_DevNode", true);
        }
        //从配置文件中取出协议配置，1001 时关闭https
        if (PreferenceHelper.getInstance(context).contains("Protocel")) {
            // A stored 1001 turns HTTPS off and any other value turns it on; with no "Protocel"
            // entry the flag keeps its EnvironmentInfo default.
            int prot = PreferenceHelper.getInstance(context).getInt("Protocel");
            envInfo.setHttps(prot != 1001);
        }

        // The adapter receives the finished envInfo, so every field above has to be filled before
        // this call.
        dataAdapterInterface.initEnvironmentInfo(this.envInfo);
        dataAdapterInterface.setMQEnable(mqEnable);
        //通管重新生成clientPushId
        reflushClientPushId();
        return this.envInfo;
    }

    /**
     * 设置推送监听器
     */
    private void initPush() throws BusinessException {
        //设置push推送监听
        if (envInfo.getPushWatcher() != null) {
            // The watcher is held in envInfo as a general type and cast to PushWatcher for the
            // push module.
            PushModuleProxy.getInstance().addEventWatcher((PushWatcher) envInfo.getPushWatcher());
        }
    }


    /**
     * 设置客户端推送到的tag(设备号)
     *
     * @param context
     * @return
     */
    public EnvironmentInfo setClientPushId(Context context) {
        // No push types means push is never initialised and the client push id stays as it was.
        if (pushTypes == null || pushTypes.size() == 0) {
            return envInfo;
        }

        try {
            if (pushTypes != null) {
                PushModuleProxy.getInstance().init(context, pushTypes);
            } else {
                PushModuleProxy.getInstance().init(context);
            }

            // A null tag keeps any earlier id; a BusinessException from init or from the tag
            // lookup is only logged, so initEnvironment carries on.
            String token = PushModuleProxy.getInstance().getJpushTag(context);
            if (token != null) {
                envInfo.setClientPushId(token);
                Logger.debug(TAG, "JPush getRegistrationID:" + token);
            }
        } catch (BusinessException e) {
            Logger.error(TAG, "get push Id error");
        }

        return envInfo;
    }

    //启动延迟处理clientPushId信息
    public String reflushClientPushId() throws Exception {
        // Only JPush has a tag to refresh; with other push types the method returns null.
        if (!pushTypes.contains(PushInterface.PushType.eJPush)) {
            //不支持jpush不做处理
            return null;
        }

        String token = PushModuleProxy.getInstance().getJpushTag(envInfo.getApplication());

        // An empty tag schedules one retry after 1000 ms; the method does not wait and returns the
        // current, possibly null, client push id.
        if (TextUtils.isEmpty(token)) {
            //如果没取到，延缓处理
            final Timer timer = new Timer();

            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    try {
                        String token = PushModuleProxy.getInstance().getJpushTag(envInfo.getApplication());

                        if (!TextUtils.isEmpty(token)) {
                            envInfo.setClientPushId(token);
                            Logger.debug(TAG, "reflushClientPushId::" + token + "");
                            // Cancels the task; the finally block below also stops the timer, so
                            // there is at most one retry even when the tag is still empty.
                            cancel();
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs whether or not a tag was found, ending the timer's background
                        // thread after the single attempt.
                        timer.cancel();
                    }

                }
            }, 1000);
        } else {
            envInfo.setClientPushId(token);
        }


        return envInfo.getClientPushId();
    }

    /**
     * A NameNotFoundException is only printed, leaving versionName unchanged.
     */
    private EnvironmentInfo setVersionName(Context context) {
        EnvironmentInfo info = this.envInfo;
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            info.setVersionName(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return info;

    }

    private EnvironmentInfo setProject(String project) {
        this.envInfo.setProject(project);
        return this.envInfo;
    }

    private EnvironmentInfo setClientType(String clientType) {
        this.envInfo.setClientType(clientType);
        return this.envInfo;
    }


    @Override
    public EnvironmentInfo setHost(String host) {
        this.envInfo.setHost(host);
        // Persisting under "HOST_HELP" lets the next initEnvironment restore the host; envInfo
        // must already hold the application.
        PreferenceHelper.getInstance(envInfo.getApplication()).putString("HOST_HELP", host);
        return this.envInfo;
    }

    @Override
    public EnvironmentInfo setHost(String host, int port) throws BusinessException {
        // For host H and port 8080 the stored value is "H:8080", both in envInfo and in the
        // preference.
        String host_port = host + ":" + port;
        this.envInfo.setHost(host_port);
        PreferenceHelper.getInstance(envInfo.getApplication()).putString("HOST_HELP", host_port);
        return this.envInfo;
    }

    public EnvironmentInfo setAppId(String appId) {
        this.envInfo.setAppId(appId);
        return this.envInfo;
    }

    public EnvironmentInfo setLanguage(Context context) {
        Resources resources = context.getResources();
        // The language code of the current configuration's locale, such as "zh" or "en".
        String language = resources.getConfiguration().locale.getLanguage(); //zh中文 en英文
        this.envInfo.setLanguage(language);
        return this.envInfo;
    }

    @Override
    public void setSubscribeMsg(int msgType, boolean value) {
        dataAdapterInterface.setSubscribeMsg(msgType, value);
    }

    @Override
    public void setMQEnable(boolean enable) {
        mqEnable = enable;
    }


    @Override
    public void addAppModule(int module) {
        // Created lazily; duplicates are not filtered, so adding 5 twice stores 5 twice.
        if (mExtraModule == null) {
            mExtraModule = new ArrayList<>();
        }
        mExtraModule.add(module);
    }

    @Override
    public void configExtraModule(List<Integer> mdlList) throws BusinessException {
        if (mExtraModule == null) {
            mExtraModule = new ArrayList<>();
        }
        // Appends to any modules already added instead of replacing them.
        mExtraModule.addAll(mdlList);
    }


    //多个FTP地址时取包含服务器IP的那个，否则取第一个
    @Override
    public FtpServerInfo getAlarmImgFtpInfo() throws BusinessException {
        // A null result from the adapter is not cached, so the next call queries again.
        if (alarmImgFtpInfo == null) {
            alarmImgFtpInfo = dataAdapterInterface.queryAlarmImageFtpInfo();
            if (alarmImgFtpInfo != null) {
                // A url of several addresses joined by "|" is cut down to one: the first part
                // containing the server IP, else the first part. For "ftpA|ftpB" with the server
                // IP only in ftpB the result is ftpB; with it in neither, ftpA.
                if (alarmImgFtpInfo.url.contains("|")) {
                    boolean bIp = false;
                    String domain = envInfo.getServerIp();
                    String[] ftps = alarmImgFtpInfo.url.split("\\|");
                    for (int i = 0; i < ftps.length; i++) {
                        if (ftps[i].contains(domain)) {
                            bIp = true;
                            alarmImgFtpInfo.url = ftps[i];
                            break;
                        }
                    }
                    if (!bIp) {
                        alarmImgFtpInfo.url = ftps[0];
                    }
                }
            }
        }

        return alarmImgFtpInfo;
    }

    @Override
    public boolean setJpushWatcher(PushWatcher watcher) throws BusinessException {
        // Adds the watcher to PushWatched, separate from the PushModuleProxy watcher registered in
        // initPush; the result is true whenever no exception is thrown.
        PushWatched.getInstance().addWatcher(watcher);
        return true;
    }

    @Override
    public EnvironmentInfo getEnvInfo() throws BusinessException {
        // Returns the shared instance itself, so callers see and cause later changes to it.
        return this.envInfo;
    }

    @Override
    public String getPlatform() {
        return platform;
    }

    @Override
    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public int getWebPort() {
        return webPort;
    }

    @Override
    public void setWebPort(int webPort) {
        this.webPort = webPort;
    }

    /**
     * 设置IMEI号
     *
     * @param macAddress
     */
    @Override
    public void setIMEI(String macAddress) {
        // The value passed in is stored as the client MAC in envInfo.
        this.envInfo.setClientMac(macAddress);
    }


    @Override
    public int getPlatformType() {
        return this.dataAdapterInterface.getPlatformType();
    }

    @Override
    public void initSDKType(String className) throws BusinessException {
        this.dataAdapterInterface.createDataAdapter(className);
    }

    @Override
    public long getDPSDKEntity() throws BusinessException {
        return this.dataAdapterInterface.getDPSDKEntityHandle();
    }

    @Override
    public List<Integer> getConfigExtraModule() throws BusinessException {
        // Returns the internal list itself, or null if no module was ever added.
        return mExtraModule;
    }

    @Override
    public String generalJsonTransport(String method, JSONObject params, int channel, int eAdapterClientType) throws BusinessException {
        // Passes the four arguments unchanged and in the same order to sendGeneralJsonReq.
        return this.dataAdapterInterface.sendGeneralJsonReq(method, params, channel, eAdapterClientType);
    }

    @Override
    public void setGroupTreeShowDevNode(boolean bDevNode, boolean isCache) {
        // With isCache false only the preference changes; the field catches up the next time
        // isGroupTreeShowDevNode runs.
        if (isCache) {
            bGroupTreeShowDevNode = bDevNode;
        }
        PreferenceHelper.getInstance(envInfo.getApplication()).putBoolean("DeviceTree_Show_DevNode", bDevNode);
    }

    @Override
    public boolean hasGroupTreeDevNodeShowCfg() {
        return PreferenceHelper.getInstance(envInfo.getApplication()).contains("DeviceTree_Show_DevNode");
    }

    @Override
    public boolean isGroupTreeShowDevNode() {
        //有可能其他地方也对该值进行了修改，这里做一次硬编码防止问题
        if (bGroupTreeShowDevNode != PreferenceHelper.getInstance(envInfo.getApplication()).getBoolean("DeviceTree_Show_DevNode", true)) {
            // Both are booleans, so flipping on a mismatch sets the field to the stored value:
            // field true and stored false gives false.
            bGroupTreeShowDevNode = !bGroupTreeShowDevNode;
        }
        return bGroupTreeShowDevNode;
    }

    @Override
    public void setPtzStep(String domainCode, int value) {
        ptzStep = value;
        // Stored per domain under domainCode + "PTZ_STEP", e.g. "D1PTZ_STEP" for domain code "D1".
        PreferenceHelper.getInstance(envInfo.getApplication()).putInt(domainCode + "PTZ_STEP", value);
    }

    @Override
    public int getPtzStep(String domainCode) {
        int value = PreferenceHelper.getInstance(envInfo.getApplication()).getInt(domainCode + "PTZ_STEP");
        // A zero result keeps the in-memory step, which may come from another domain or be the
        // default 4.
        if (value != 0) {
            ptzStep = value;
        }
        return ptzStep;
    }

    @Override
    public void queryAllDomainInfo() throws BusinessException {
        synchronized (domainInfoMap) {
            // Returns at once when the map already has entries; an empty or failed response leaves
            // it empty, so the next call queries the server again.
            if (domainInfoMap.size() != 0) return;
            domainInfoMap.clear();
            JSONObject jParams = new JSONObject();
            try {
                jParams.put("domain_id", -1);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            // Blocks while holding the map lock, so other callers of the map wait for the server's
            // reply.
            String resultJson = generalJsonTransport("cu.getDomainInfo", jParams, 1, 0);
            Logger.info("queryAllDomainInfo", "returns " + resultJson);
            try {
                if (TextUtils.isEmpty(resultJson)) {
                    return;
                } else {
                    JSONObject rootObject = new JSONObject(resultJson);
                    // Accepts the domain list either wrapped in a "params" object or at the top
                    // level of the response.
                    if (rootObject.has("params")) {
                        jParams = rootObject.getJSONObject("params");
                    } else {
                        jParams = rootObject;
                    }
                    if (!jParams.has("domain_info")) {
                        return;
                    }
                    JSONArray domainInfos = jParams.getJSONArray("domain_info");
                    for (int index = 0; index < domainInfos.length(); index++) {
                        JSONObject domainInfo = domainInfos.getJSONObject(index);
                        // A missing id or type throws JSONException, which is caught below;
                        // entries parsed before that stay in the map, and being non-empty they
                        // stop any re-query.
                        int domainId = domainInfo.getInt("domain_id");
                        int domainType = domainInfo.getInt("domain_type");
                        domainInfoMap.put(domainId, domainType);
                    }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public int getDomainTypeByDomainID(int domainId) throws BusinessException {
        // Loads the map on first use; an unknown id yields the DSSPlantForm domain type.
        queryAllDomainInfo();
        synchronized (domainInfoMap) {
            Integer type = domainInfoMap.get(domainId);
            if (type == null) {
                return RecordInfo.DomainType.DSSPlantForm.value;
            }
            return type;
        }
    }

    @Override
    public void enablePushNotification(boolean enable) {
        PreferenceHelper.getInstance(envInfo.getApplication()).putBoolean("enable_push", enable);
    }

    @Override
    public boolean isPushNotificationEnabled() {
        // Push notifications count as enabled until enablePushNotification(false) is stored.
        return PreferenceHelper.getInstance(envInfo.getApplication()).getBoolean("enable_push", true);
    }

    @Override
    public void setDeviceTreeCompress(boolean bCompress) throws BusinessException {
        dataAdapterInterface.setCompressDeviceTreeXMLData(bCompress);
    }
}
