/*
 * Each @RegMethod is a thin pass-through to the CommonModuleProxy or PushModuleProxy singleton.
 * The results and exceptions all come from those proxies; nothing is checked or cached here.
 */
package com.android.business.common.ability;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.EnvironmentInfo;
import com.android.business.push.export.PushModuleProxy;
import com.talberel.base.common.PushWatcher;
import com.velvara.ability.annotation.RegMethod;

import exception.BusinessException;

/**
 * What the common module offers other modules: the environment (platform address, client id),
 * the push watchers and push settings.
 */
public class CommonModuleAbilityProvider {

    @RegMethod
    public EnvironmentInfo getEnvironmentInfo() throws BusinessException {
        return CommonModuleProxy.getInstance().getEnvironmentInfo();
    }

    /**
     * A BusinessException from the proxy reaches the caller, as it does for getEnvironmentInfo and
     * setDeviceTreeCompress.
     */
    @RegMethod
    public void setHost(String host) throws BusinessException {
        CommonModuleProxy.getInstance().setHost(host);
    }

    @RegMethod
    public void setIMEI(String imei) {
        CommonModuleProxy.getInstance().setIMEI(imei);
    }

    @RegMethod
    public void setDeviceTreeCompress(boolean isCompress) throws BusinessException {
        CommonModuleProxy.getInstance().setDeviceTreeCompress(isCompress);
    }

    @RegMethod
    public String getPlatform() {
        return CommonModuleProxy.getInstance().getPlatform();
    }

    @RegMethod
    public void setPlatform(String platform) {
        CommonModuleProxy.getInstance().setPlatform(platform);
    }

    @RegMethod
    public void setWebPort(int port) {
        CommonModuleProxy.getInstance().setWebPort(port);
    }

    /**
     * Returns the proxy's answer as a boxed Boolean.
     */
    @RegMethod
    public Boolean isPushNotificationEnabled() {
        return CommonModuleProxy.getInstance().isPushNotificationEnabled();
    }

    @RegMethod
    public Boolean addEventWatcher(PushWatcher watcher) {
        PushModuleProxy.getInstance().addEventWatcher(watcher);
        // Answers true whenever the proxy call returns normally.
        return true;
    }
}
