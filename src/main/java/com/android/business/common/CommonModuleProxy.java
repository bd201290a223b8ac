/*
 * Gives callers one lazily created entry point to the common module: most methods forward straight
 * to the CommonModuleImpl singleton, so the proxy holds no settings of its own. The asyn methods
 * wrap the call in a BusinessTask tied to a MessageHandler and, where there is a result, post it
 * as a message with code 1. isConfigDoorModule reads the extra-module list the implementation
 * keeps.
 */
package com.android.business.common;

import android.content.Context;

import com.android.business.entity.EnvironmentInfo;
import com.android.business.entity.FtpServerInfo;
import com.android.business.push.export.PushInterface;

import java.util.List;

import org.json.JSONObject;

import exception.BusinessException;

import messagehandler.MessageHandler;
import task.BusinessTask;

public class CommonModuleProxy {

    /**
     * volatile makes a fully built proxy visible to other threads in the double-checked
     * getInstance.
     */
    private static volatile CommonModuleProxy _CommonModuleProxy;
    private CommonModuleInterface commonModule;
    private static final Object _CommonModuleProxyLock = new Object();

    private CommonModuleProxy() {
        // Always the CommonModuleImpl singleton, so this proxy, getBusiness callers and direct
        // users of the implementation share one state.
        commonModule = CommonModuleImpl.getInstance();
    }

    /**
     * The unlocked null check skips the lock once the proxy exists; the second check inside the
     * lock stops two threads from both creating one.
     */
    public static CommonModuleProxy getInstance() {
        if (_CommonModuleProxy == null) {
            synchronized (_CommonModuleProxyLock) {
                if (_CommonModuleProxy == null) {
                    _CommonModuleProxy = new CommonModuleProxy();
                }
            }
        }
        return _CommonModuleProxy;
    }

    public void initPushTypes(List<PushInterface.PushType> pushTypes) throws BusinessException {
        this.commonModule.initPushTypes(pushTypes);
    }


    public void addAppModule(int mdl) {
        this.commonModule.addAppModule(mdl);
    }

    public EnvironmentInfo initEnvironment(Context context) throws Exception {
        return this.commonModule.initEnvironment(context);
    }


    public EnvironmentInfo getEnvironmentInfo() throws BusinessException {
        return this.commonModule.getEnvInfo();
    }

    @Deprecated
    public EnvironmentInfo setHost(String host) throws BusinessException {
        return this.commonModule.setHost(host);
    }

    public String getPlatform() {
        return this.commonModule.getPlatform();
    }

    public void setPlatform(String platformIP) {
        this.commonModule.setPlatform(platformIP);
    }

    public int getWebPort() {
        return this.commonModule.getWebPort();
    }

    public void setWebPort(int webPort) {
        this.commonModule.setWebPort(webPort);
    }


    /**
     * The name reaches the data adapter's createDataAdapter through initSDKType.
     */
    public void setPlatformSDKPackageName(String sdkName) throws BusinessException {
        this.commonModule.initSDKType(sdkName);
    }

    /**
     * Stored as the client MAC in the environment info.
     */
    public void setIMEI(String imsi) {
        this.commonModule.setIMEI(imsi);
    }

    public int getPlatformType() {
        return commonModule.getPlatformType();
    }

    /**
     * False when no extra modules were configured or the lookup throws; contains(5) boxes to
     * Integer 5, which matches an added 5.
     */
    public boolean isConfigDoorModule() {
        try {
            List<Integer> moduleList = commonModule.getConfigExtraModule();
            if (moduleList != null) {
                return moduleList.contains(5);
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        return false;
    }

    public CommonModuleInterface getBusiness() {
        return this.commonModule;
    }

    public void asynSendGeneralJson(final String method, final JSONObject params, final int serviceTp, final int adapterTp, final MessageHandler handler) {
        // The call runs in doBusiness; its JSON string is posted to the handler as the message
        // object with code 1.
        new BusinessTask(handler) {

            @Override
            public void doBusiness() throws BusinessException {
                String result = null;
                result = commonModule.generalJsonTransport(method, params, serviceTp, adapterTp);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
    }

    public long getDPSDKEntity() throws BusinessException {
        return this.commonModule.getDPSDKEntity();
    }

    public void setMQEnable(boolean enable) {
        this.commonModule.setMQEnable(enable);
    }


    public boolean hasGroupTreeShowDevNodeConfig() {
        return this.commonModule.hasGroupTreeDevNodeShowCfg();
    }

    public boolean getGroupTreeShowDeviceNode() {
        return this.commonModule.isGroupTreeShowDevNode();
    }

    public void setGroupTreeShowDeviceNode(boolean bShow, boolean isCache) {
        this.commonModule.setGroupTreeShowDevNode(bShow, isCache);
    }

    public int getPtzStepConfig(String domainCode) {
        return this.commonModule.getPtzStep(domainCode);
    }

    public void setPtzSetp(String domainCode, int ptzCtrlStep) {
        this.commonModule.setPtzStep(domainCode, ptzCtrlStep);
    }

    public void setSubscribeMsg(int msg, boolean subscribe) {
        this.commonModule.setSubscribeMsg(msg, subscribe);
    }

    public void asynQueryAllDomainInfo(final MessageHandler handler) {
        // Nothing is posted to the handler on success; the domain types only fill the
        // implementation's cache.
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                commonModule.queryAllDomainInfo();
            }
        };

    }

    public void asynGetDomainTypeByDomainID(final int domainID, final MessageHandler handler) throws BusinessException {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The domain type, an unknown id giving the DSSPlantForm value, is posted as the
                // message object with code 1.
                int domainType = commonModule.getDomainTypeByDomainID(domainID);
                handler.obtainMessage(1, domainType).sendToTarget();
            }
        };
    }

    public void enablePushNotification(boolean enable) {
        this.commonModule.enablePushNotification(enable);
    }

    public boolean isPushNotificationEnabled() {
        return this.commonModule.isPushNotificationEnabled();
    }

    /**
     * Returns the FTP info cached by the implementation, with the url already reduced to one
     * address.
     */
    public FtpServerInfo getAlarmImgFtpInfo() throws BusinessException {
        return this.commonModule.getAlarmImgFtpInfo();
    }

    public void setDeviceTreeCompress(boolean bCompress) throws BusinessException {
        this.commonModule.setDeviceTreeCompress(bCompress);
    }
}
