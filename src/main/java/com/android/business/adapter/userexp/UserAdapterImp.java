/*
 * Handles the user session against the platform: a two-step challenge login, logout, heartbeat
 * wiring, the platform version, menu rights and map server discovery. login sends a first request
 * to get a challenge, then signs or RSA-encrypts the password. It sends a fresh RSA public key in
 * a second request and decrypts the returned AES key and IV with the matching private key, then
 * stores the token in ClientInfoProvider and starts the heartbeat. getPlatform records the
 * platform name and software version, which getMapServerInfo and hasMenuRight read later;
 * getUserGetMenuRights loads the rights that hasMenuRight checks through moduleKeyMap. isLoginSus
 * is shared by login, logout and the heartbeat callbacks.
 */
package com.android.business.adapter.userexp;

import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;

import com.android.business.adapter.DataAdapterExpressImpl;
import com.android.business.adapter.mapexp.MapDataAdapterImp;
import com.android.business.adapter.mapexp.MapDataAdapterV8Imp;
import com.android.business.adapter.mapexp.MapDataAdapterWebImpl;
import com.android.business.adapter.messageexp.RSAUtils;
import com.android.business.callback.IMessageCallback;
import com.android.business.entity.MapServerInfo;
import com.android.business.entity.MenuRightInfo;
import com.android.business.entity.PlatformInfo;
import com.android.business.entity.UserInfo;
import com.android.business.entity.ViewDepartment;
import com.android.business.expressSDK.SigUtils;
import com.android.business.expressSDK.entity.LoginInfo;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserDeleteSessionParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserFirstLoginParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserFirstLoginResp;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserSecondLoginParam;
import com.talberel.autonet.dataadapterexpress.bean.AccountUserSecondLoginResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetEmapInfoParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMConfigGetEmapInfoResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetMenuRightsParam;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetMenuRightsResp;
import com.talberel.autonet.dataadapterexpress.bean.BRMUserGetRightUsersParam;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMUserGetUserDataParam;
import com.talberel.autonet.dataadapterexpress.bean.V8BRMUserGetUserDataResp;
import com.talberel.autonet.dataadapterexpress.bean.VSLVersionGetVersionResp;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.List;
import java.util.Map;

import apihelper.ApiResponseHelper;
import apihelper.ClientInfoProvider;

import org.xmlpull.v1.XmlPullParserException;

import exception.BusinessException;

import logger.Logger;

public class UserAdapterImp implements UserAdapterInterface {
    /**
     * Both login steps post to this same path; only the request bodies tell them apart.
     */
    protected String ACCOUNT_USER_FIRSTLOGIN = "/admin/API/accounts/authorize";// 第一次登录
    protected String ACCOUNT_USER_SECONDLOGIN = "/admin/API/accounts/authorize";// 第二次登录
    protected String ACCOUNT_USER_DELETESESSION = "/admin/API/accounts/unauthorize";// 登出
    protected String VSL_VERSION_GETVERSION = "/videoService/version/";// 获取平台版本
    protected String BRM_USER_GETMENURIGHTS = "/admin/API/BRM/User/GetMenuRights";
    protected String BRM_CONFIG_GETEMAPINFO = "/admin/API/BRM/Config/GetEmapInfo";
    protected String BRM_USER_GETRIGHTUSERS = "/admin/API/BRM/User/GetRightUsers";

    /**
     * Software version from the last getPlatform response; while it is empty or null, hasMenuRight
     * hides the visitor module once menu rights are loaded.
     */
    private String softVersion;

    private IMessageCallback mMessageObserver = null;
    // 当前登录用户信息
    private LoginInfo mLoginInfo;
    // 获得的已登录平台信息
    private PlatformInfo mPlatformInfo;
    /**
     * aesKey，从rsa加密中获取
     **/
    private String mAESKey;

    /**
     * aesKeyIV，从rsa加密中获取
     **/
    private String mAESKeyIV;

    /**
     * Platform name from getPlatform. getMapServerInfo compares it with a fixed name to choose
     * between probing adapters and setting both addresses; it is null until getPlatform runs,
     * which selects the second path.
     */
    private String mPlatForm;

    /**
     * Null until getUserGetMenuRights runs; while it is null, hasMenuRight allows every module.
     */
    MenuRightInfo mMenuRight;

    /**
     * Maps an ability class name (outer$inner) to the menu right codes that unlock it. It is
     * filled once in the constructor and read only by hasMenuRight; the Door and FaceHouse entries
     * hold two codes, all others one.
     */
    SimpleArrayMap<String, String[]> moduleKeyMap = new SimpleArrayMap<String, String[]>();

    /**
     * True after a successful login or a reconnect notice, false after logout or a disconnect
     * notice; it lets each state change reach mMessageObserver once.
     */
    private boolean isLoginSus = false;

    /**
     * Returns the single instance created by the Instance holder, so every caller shares the
     * session fields below.
     */
    public static UserAdapterInterface getInstance() {
        return Instance.instance;
    }

    // Maps the second login response code to a local error code; success codes return normally
    private void filtration(AccountUserSecondLoginResp data) throws BusinessException {
        int errorCode;
        // A missing response is reported as error 10, and Gson then serializes it as "null" in the
        // exception data.
        if (data == null) {
            errorCode = 10;
        } else {
            switch (data.code) {
                // Only these two codes return normally; every path below ends in the throw after
                // the switch. Example: code 2002 becomes BusinessException(2008, json of the
                // response).
                case 0:
                case 1000:
                    return;
                case 2001:
                    errorCode = 2011;
                    break;
                case 2002:
                    errorCode = 2008;
                    break;
                case 2003:
                    errorCode = 2009;
                    break;
                case 2004:
                    errorCode = 2019;
                    break;
                case 2005:
                    errorCode = 2020;
                    break;
                case 2006:
                    errorCode = 2021;
                    break;
                case 2144:
                    errorCode = 2217;
                    break;
                case 2179:
                    errorCode = 2218;
                    break;
                case 2216:
                    errorCode = 2216;
                    break;
                case 6004:
                    errorCode = 17002;
                    break;
                case 6118:
                    errorCode = 2026;
                    break;
                case 6133:
                    errorCode = 2027;
                    break;
                case 6140:
                    errorCode = 17004;
                    break;
                case 6146:
                    errorCode = 17005;
                    break;
                case 6150:
                    errorCode = 17001;
                    break;
                case 6151:
                    errorCode = 17003;
                    break;
                case 8043:
                    errorCode = 11001;
                    break;
                case 8044:
                    errorCode = 17006;
                    break;
                // Any code not listed is reported as the generic error 1.
                default:
                    errorCode = 1;
                    break;
            }
        }
        throw new BusinessException(errorCode, new Gson().toJson(data));
    }

    public int getWebPort() {
        return 80;
    }

    /**
     * Configures the shared heartbeat with the session length, token rate, token and a state
     * observer, and only then starts it, so the first beat already uses the new token and
     * observer.
     */
    private void startHeartBeatThread(String token, int duration, int tokenRate) {
        HeartBeatImp.getInstance().setDuration(duration, tokenRate);
        HeartBeatImp.getInstance().setToken(token);
        HeartBeatImp.getInstance().setObserver(new HeartBeatInterface.KeepLiveNotifyObserver() {
            @Override
            public void disconnectNotify() {
                Logger.log("28973----与CMS链接断开", "尝试重新登录");

                // Reports the disconnect only once. The flag is cleared afterwards, so later
                // disconnect callbacks stay silent until the session is back or the next login.
                if(isLoginSus && mMessageObserver != null){
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cmd", "100011");
                    mMessageObserver.callback(jsonObject.toString());
                }
                isLoginSus = false;
            }

            @Override
            public void reconnectNotify() {
                // The session is alive again: reported once, and the next disconnect reports again.
                if (!isLoginSus && mMessageObserver != null) {
                    isLoginSus = true;
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("cmd", "100012");
                    mMessageObserver.callback(jsonObject.toString());
                }
            }
        });
        HeartBeatImp.getInstance().start();
    }

    private void stopHeartBeatThread() {
        HeartBeatImp.getInstance().stop();
    }

    /**
     * Writes the shared token that getUserData and logout read back from ClientInfoProvider.
     */
    private void updateToken(String accessToken) {
        ClientInfoProvider.getInstance().setToken(accessToken);
    }

    /**
     * Package-private and called only by the Instance holder, so the module map is built once.
     */
    UserAdapterImp() {
        moduleKeyMap.put("com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility$PlayOnline", new String[]{"002001"});
        moduleKeyMap.put("com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility$PlayBack", new String[]{"002002"});
        moduleKeyMap.put("com.android.dahua.map.ability.MapModuleAbility$Map", new String[]{"002003"});

        moduleKeyMap.put("com.talberel.alarm.ability.AlarmComponentAbility$Alarm", new String[]{"002006"});
        moduleKeyMap.put("com.mm.dss.accesscontrol.ability.AccessComponentAbility$Door", new String[]{"002012", "002025"});
        moduleKeyMap.put("com.talberel.videoanalysecomponent.ability.VideoAnalyseComponentAbility$VideoAnalyse", new String[]{"002027"});
        moduleKeyMap.put("com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbility$FaceHouse", new String[]{"002018", "001013"});
        moduleKeyMap.put("com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbility$FaceHouseLib", new String[]{"001013"});
        moduleKeyMap.put("com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbility$FaceHouseSearch", new String[]{"002018"});
        moduleKeyMap.put("com.talberel.videotalkcomponent.ability.VideoTalkComponentAbility$VideoTalk", new String[]{"002026"});
        moduleKeyMap.put("com.talberel.passengerflowcomponent.ability.DorreVioComponentAbility$DorreVio", new String[]{"002010"});
        moduleKeyMap.put("com.velvara.visitorcomponent.ability.VisitorComponentAbility$Visitor", new String[]{"002034"});
        moduleKeyMap.put("com.talberel.alarmhostcomponent.ability.AlarmHostComponentAbility$AlarmHost", new String[]{"002011"});
    }


    @Override
    public String getAESKey() {
        return mAESKey;
    }

    @Override
    public String getAESKeyIV() {
        return mAESKeyIV;
    }

    @Override
    public String getCallNumber() throws BusinessException {
        // Returns an empty string before any login, the SIP number from the second login
        // afterwards.
        return mLoginInfo == null ? "": mLoginInfo.sipNum;
    }

    @Override
    public String getEncryptPswd() {
        // Requires a prior login; mLoginInfo is null until login runs.
        return mLoginInfo.encryptPswd;
    }

    @Override
    public MapServerInfo getMapServerInfo(boolean isHttps) throws BusinessException {
        // Asks the platform for the e-map server address, fills a MapServerInfo from it and points
        // the map adapters at it, using https or http as requested. A null response or an address
        // without a colon returns an empty MapServerInfo and leaves the adapters as they were.
        BRMConfigGetEmapInfoParam configGetEmapInfoParam = new BRMConfigGetEmapInfoParam();
        configGetEmapInfoParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        configGetEmapInfoParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        configGetEmapInfoParam.clientType = ClientInfoProvider.getInstance().getClientType();
        configGetEmapInfoParam.project = ClientInfoProvider.getInstance().getProject();
        configGetEmapInfoParam.method = "BRM.Config.GetEmapInfo";
        BRMConfigGetEmapInfoParam.DataBean dataBean = new BRMConfigGetEmapInfoParam.DataBean();
        dataBean.setOptional("/admin/API/BRM/Config/GetEmapInfo");
        configGetEmapInfoParam.setData(dataBean);
        BRMConfigGetEmapInfoResp getEmapInfoResp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().bRMConfigGetEmapInfo(BRM_CONFIG_GETEMAPINFO, configGetEmapInfoParam));
        MapServerInfo mapServerInfo = new MapServerInfo();
        if (getEmapInfoResp != null && getEmapInfoResp.data != null) {
            String addrIp = getEmapInfoResp.data.addr;
            // The address is split at its first colon, e.g. "host:9000" gives ip "host" and port
            // "9000", which are joined back into mapServerAddr.
            if (!TextUtils.isEmpty(addrIp) && addrIp.contains(":")) {
                mapServerInfo.setIp(addrIp.substring(0, addrIp.indexOf(":")));
                mapServerInfo.setPort(addrIp.substring(addrIp.indexOf(":") + 1));
                String mapServerAddr = mapServerInfo.getIp() + ":" + mapServerInfo.getPort();
                DataAdapterExpressImpl dataAdapterExpressImpl = DataAdapterExpressImpl.getInstance();
                // mPlatformInfo is only read when the name matches, so getPlatform must have run
                // before this branch can be taken.
                if (TextUtils.equals(mPlatForm, "DSS Pro") && !mPlatformInfo.isV8Platform()) {
                    dataAdapterExpressImpl.setMapAdapterImpl(MapDataAdapterImp.getInstance());
                    MapDataAdapterImp.getInstance().setMapServerAddress(isHttps ? "https://" + mapServerAddr : "http://" + mapServerAddr);
                    // probe the map adapter; error 25 switches to the web map adapter
                    try {
                        // The probe result is discarded; only a BusinessException matters, and any
                        // other error code keeps the adapter set just above.
                        String test = "1000000$1$0$0";
                        dataAdapterExpressImpl.queryEMapChannel(test, false);
                    } catch (BusinessException e) {
                        if (e.errorCode == 25) {
                            dataAdapterExpressImpl.setMapAdapterImpl(MapDataAdapterWebImpl.getInstance());
                            MapDataAdapterWebImpl.getInstance().setMapServerAddress(isHttps ? "https://" + mapServerAddr : "http://" + mapServerAddr);
                        }
                    }
                } else {
                    // Both adapters get the address here, and the adapter chosen in
                    // DataAdapterExpressImpl is left unchanged.
                    MapDataAdapterImp.getInstance().setMapServerAddress(isHttps ? "https://" + mapServerAddr : "http://" + mapServerAddr);
                    MapDataAdapterV8Imp.getInstance().setMapServerAddress(isHttps ? "https://" + mapServerAddr : "http://" + mapServerAddr);
                }
            }
        }
        return mapServerInfo;
    }

    @Override
    public PlatformInfo getPlatform() throws BusinessException {
        // Replaces mPlatformInfo on every call, even when the response is null; softVersion and
        // mPlatForm keep their earlier values in that case.
        VSLVersionGetVersionResp versionGetVersionResp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().vSLVersionGetVersion(VSL_VERSION_GETVERSION));
        mPlatformInfo = new PlatformInfo();
        if (versionGetVersionResp != null) {
            softVersion = versionGetVersionResp.softwareVersion;
            mPlatformInfo.setPlatform(versionGetVersionResp.platform);
            mPlatformInfo.setSoftwareVersion(versionGetVersionResp.softwareVersion);
            int ver = 0;
            if (!TextUtils.isEmpty(versionGetVersionResp.protocolVersion)) {
                try {
                    // Dots are stripped before parsing, e.g. "1.2.3" becomes 123. A failed parse
                    // leaves 0, which turns the heartbeat keep-alive request off.
                    ver = Integer.valueOf(versionGetVersionResp.protocolVersion.replace(".", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mPlatformInfo.setProtocolVersion(ver);
            HeartBeatImp.getInstance().setHasKeepAliveRequest(ver > 0);
            mPlatForm = versionGetVersionResp.platform;
        }
        return mPlatformInfo;
    }

    @Override
    public String getReusedStatus() throws BusinessException {
        return mLoginInfo == null ? "" : mLoginInfo.reused;
    }

    @Override
    public ViewDepartment getUserData() throws BusinessException {
        // Fetches the user's view file through the BRM GetUserData API and parses its XML into a
        // ViewDepartment tree. The optional path carries the current token, so it must run after
        // login has stored one.
        V8BRMUserGetUserDataParam.DataBean param = new V8BRMUserGetUserDataParam.DataBean();
        param.fileName = "view.xml";
        param.optional = "/admin/API/BRM/User/GetUserData" + "?token=" + ClientInfoProvider.getInstance().getToken();

        V8BRMUserGetUserDataParam param1 = new V8BRMUserGetUserDataParam();
        param1.clientMac = ClientInfoProvider.getInstance().getClientMac();
        param1.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        param1.clientType = ClientInfoProvider.getInstance().getClientType();
        param1.project = ClientInfoProvider.getInstance().getProject();
        param1.method = "V8.BRM.User.GetUserData";
        param1.data = param;
        V8BRMUserGetUserDataResp v8BRMUserGetUserDataResp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().v8BRMUserGetUserData("/admin/API/BRM/User/GetUserData", param1));
        // Any code other than 1000 is thrown as the raw platform code, without the mapping that
        // filtration applies to login.
        if (1000 != v8BRMUserGetUserDataResp.code) {
            throw new BusinessException(v8BRMUserGetUserDataResp.code);
        }
        // Bytes use the platform default charset. A parse failure is thrown as error 1.
        ByteArrayInputStream inStream = new ByteArrayInputStream(v8BRMUserGetUserDataResp.data.fileData.getBytes());
        ViewDepartment department = null;
        try {
            department = ViewXMLPullParser.parser(inStream);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            throw new BusinessException(1, e.getMessage());
        }
        try {
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return department;
    }

    @Override
    public List<String> getUserFunction() throws BusinessException {
        return null;
    }

    @Override
    public MenuRightInfo getUserGetMenuRights() throws BusinessException {
        // Loads the menu rights and forbidden menus and caches them in mMenuRight, replacing any
        // earlier result. A null response or null data still installs an empty MenuRightInfo,
        // which ends the allow-all behaviour of hasMenuRight.
        BRMUserGetMenuRightsParam userGetMenuRightsParam = new BRMUserGetMenuRightsParam();
        userGetMenuRightsParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        userGetMenuRightsParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        userGetMenuRightsParam.clientType = ClientInfoProvider.getInstance().getClientType();
        userGetMenuRightsParam.project = ClientInfoProvider.getInstance().getProject();
        userGetMenuRightsParam.method = "BRM.User.GetMenuRights";
        BRMUserGetMenuRightsParam.DataBean dataBean = new BRMUserGetMenuRightsParam.DataBean();
        dataBean.setOptional("/admin/API/BRM/User/GetMenuRights");
        dataBean.setMenuType("");
        userGetMenuRightsParam.setData(dataBean);
        BRMUserGetMenuRightsResp getMenuRightsResp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().bRMUserGetMenuRights(BRM_USER_GETMENURIGHTS, userGetMenuRightsParam));
        mMenuRight = new MenuRightInfo();
        if (getMenuRightsResp != null && getMenuRightsResp.data != null) {
            mMenuRight.setMenuRights(getMenuRightsResp.data.menuRights);
            mMenuRight.setMenuForbiden(getMenuRightsResp.data.forbiddenMenus);
        }
        return mMenuRight;
    }

    @Override
    public String getUserName() {
        return mLoginInfo.userName;
    }

    @Override
    public List<String> getUsersByResourceId(String resourceId) throws BusinessException {
        // Returns the user list straight from the response data for the given resource id.
        BRMUserGetRightUsersParam getRightUsersParam = new BRMUserGetRightUsersParam();
        getRightUsersParam.clientMac = ClientInfoProvider.getInstance().getClientMac();
        getRightUsersParam.clientPushId = ClientInfoProvider.getInstance().getClientPushId();
        getRightUsersParam.clientType = ClientInfoProvider.getInstance().getClientType();
        getRightUsersParam.project = ClientInfoProvider.getInstance().getProject();
        getRightUsersParam.method = "BRM.User.GetRightUsers";
        BRMUserGetRightUsersParam.DataBean dataBean = new BRMUserGetRightUsersParam.DataBean();
        dataBean.setOptional("/admin/API/BRM/User/GetRightUsers");
        dataBean.setResourceId(resourceId);
        getRightUsersParam.setData(dataBean);
        return ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApi().bRMUserGetRightUsers(BRM_USER_GETRIGHTUSERS, getRightUsersParam)).data.users;
    }

    @Override
    public boolean hasMenuRight(String fCode) {
        // Answers whether the module behind an ability class name is allowed, by looking up its
        // codes and checking them against the cached menu rights.
        String[] perms = moduleKeyMap.get(fCode);
        // Modules without an entry, and every module before rights are loaded, are allowed.
        if (mMenuRight == null || perms == null) {
            return true;
        }
        // Door and FaceHouse are allowed when either of their two codes is present, e.g. Door
        // passes with only "002025".
        if (TextUtils.equals("com.mm.dss.accesscontrol.ability.AccessComponentAbility$Door", fCode)) {
            return mMenuRight.getMenuRights().contains(perms[0]) || mMenuRight.getMenuRights().contains(perms[1]);
        } else if (TextUtils.equals("com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbility$FaceHouse", fCode)) {
            return mMenuRight.getMenuRights().contains(perms[0]) || mMenuRight.getMenuRights().contains(perms[1]);
        } else if (TextUtils.equals("com.velvara.visitorcomponent.ability.VisitorComponentAbility$Visitor", fCode)) {
            // the visitor module is hidden when the platform software version is unknown
            if (TextUtils.isEmpty(softVersion)) {
                return false;
            }
            return mMenuRight.getMenuRights().contains(perms[0]);
        }
        else {
            // All remaining modules need their single code.
            return mMenuRight.getMenuRights().contains(perms[0]);
        }
    }


    @Override
    public UserInfo login(String userName, String password, String stamp, String wanIp, String reused) throws BusinessException {
        // Clears the shared token first; it is set again only after the second login passes
        // filtration, so a failed login leaves it empty.
        updateToken("");
        mLoginInfo = new LoginInfo();
        mLoginInfo.userName = userName;
        mLoginInfo.password = password;
        AccountUserFirstLoginParam firstLoginParam = new AccountUserFirstLoginParam();
        firstLoginParam.setClientType(wanIp);
        firstLoginParam.setIpAddress("");
        firstLoginParam.setUserName(userName);
        //第一次登录
        String respString = "";
        try {
            // The first request is expected to end in error 3, whose data carries the challenge
            // JSON; any other error is rethrown as is.
            ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApiTimeout().accountUserFirstLogin(ACCOUNT_USER_FIRSTLOGIN, firstLoginParam));
        } catch (BusinessException e) {
            if (e.errorCode == 3) {
                respString = e.data;
            } else {
                throw e;
            }
        }
        // A first request that succeeds, or error 3 without data, gives no challenge and fails as
        // error 1.
        if (TextUtils.isEmpty(respString)) {
            throw new BusinessException(1);
        }
        AccountUserFirstLoginResp respData = new Gson().fromJson(respString, AccountUserFirstLoginResp.class);
        String signature = "";
        // With reused "0" the password is signed with the challenge's random key and realm;
        // otherwise it is RSA-encrypted with the server's public key. A null reused throws here.
        if (reused.equals("0")) {
            signature = SigUtils.sign(respData.randomKey, respData.realm, mLoginInfo);
        } else {
            signature = RSAUtils.publicEncrypt(mLoginInfo.password, respData.publickey);//rsa加密
        }
        //生成密钥 和  私钥
        Map<String, String> map = RSAUtils.createKeys(1024);
        // A new 1024-bit key pair is made for each login: the public half is sent in the second
        // request, the private half decrypts the secret key and vector returned. If createKeys
        // returns null, both halves stay empty.
        String publicKey = "";
        String privateKey = "";
        if (map != null) {
            publicKey = map.get("publicKey");
            privateKey = map.get("privateKey");
        }
        //第二次登录
        AccountUserSecondLoginParam param = new AccountUserSecondLoginParam();
        param.setClientType(wanIp);
        param.setEncryptType(respData.encryptType);
        param.setIpAddress("");
        // The stamp argument is sent in the mac field, and reused below in the user type field.
        param.setMac(stamp);
        param.setPublicKey(publicKey);
        param.setRandomKey(respData.randomKey);
        param.setSignature(signature);
        param.setUserName(userName);
        param.setUserType(reused);
        //filtration
        AccountUserSecondLoginResp resp = ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApiTimeout().accountUserSecondLogin(ACCOUNT_USER_SECONDLOGIN, param));
        // Must run before resp is read: it throws for a null response or any code other than 0 or
        // 1000.
        filtration(resp);

        // Key or decrypt failures are only logged. mAESKey and mAESKeyIV are not reset at the
        // start of login, so an empty or undecryptable value leaves the previous one in place.
        if (!TextUtils.isEmpty(resp.secretKey)) {
            try {
                mAESKey = RSAUtils.privateDecrypt(resp.secretKey, RSAUtils.getPrivateKey(privateKey));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(resp.secretVector)) {
            try {
                mAESKeyIV = RSAUtils.privateDecrypt(resp.secretVector, RSAUtils.getPrivateKey(privateKey));
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }

        // The token becomes visible to other requests only after the AES key and IV have been
        // handled.
        updateToken(resp.token);
        UserInfo userInfo = new UserInfo();
        userInfo.setName(userName);
        userInfo.setUserId(resp.userId);
        userInfo.setExtandAttributeValue("mapUrl", resp.emapUrl);
        userInfo.setExtandAttributeValue("token", resp.token);
        mLoginInfo.userId = resp.userId;
        mLoginInfo.sipNum = resp.sipNum;
        // A missing reused value is stored as "0", the value that selects signing on the next
        // login.
        mLoginInfo.reused = resp.reused == null ? "0" : resp.reused;
        // Set before the heartbeat starts, so a reconnect notice right after login stays silent
        // and the first disconnect is reported.
        isLoginSus = true;
        startHeartBeatThread(resp.token, resp.duration, resp.tokenRate);
        return userInfo;
    }

    @Override
    public boolean logout() throws BusinessException {
        // Cleared before stopping the heartbeat, so any later disconnect callback sends no
        // message.
        isLoginSus = false;
        stopHeartBeatThread();
        try {
            AccountUserDeleteSessionParam deleteSessionParam = new AccountUserDeleteSessionParam();
            // Requires a prior login for mLoginInfo; any failure of the delete-session request,
            // including this one, is caught and logged.
            deleteSessionParam.setUserName(mLoginInfo.userName);
            deleteSessionParam.setToken(ClientInfoProvider.getInstance().getToken());
            ApiResponseHelper.execute(DataAdapterExpressImpl.getInstance().getiMobileApiTimeout().accountUserDeleteSession(ACCOUNT_USER_DELETESESSION, deleteSessionParam));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always reports success, whatever the server answered.
        return true;
    }

    @Override
    public void setCallback(IMessageCallback messageCallback) {
        mMessageObserver = messageCallback;
    }

    @Override
    public void startHeartBeat() {
        // Only clears the manual-stop flag; the heartbeat thread itself is started by login.
        HeartBeatImp.getInstance().setStopManually(false);
    }

    @Override
    public void stopHeartBeat() {
        // Only sets the manual-stop flag; the heartbeat keeps its token and observer for a later
        // startHeartBeat.
        HeartBeatImp.getInstance().setStopManually(true);
    }

    /**
     * Holder class: the JVM initializes it on the first getInstance call, which creates the
     * instance once.
     */
    static class Instance {
        static UserAdapterImp instance = new UserAdapterImp();
    }
}
