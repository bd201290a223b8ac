package com.talberel.settingcomponet.ability;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.AlarmSubscribeStatus;
import com.velvara.ability.annotation.RegMethod;

import exception.BusinessException;
import appagreement.StatisticsManager;

/**
 * What the setting component offers other modules: the work that waits for the user agreement,
 * and the user's subscription to offline video-talk calls (message type "2" of the platform's app
 * subscriptions).
 */
public class SettingComponentAbilityProvider {
    private static final String MSG_TYPE_OFFLINE_CALL = "2";

    /**
     * Runs once the user has accepted the agreement.
     */
    @RegMethod
    public void initAgreement() {
        StatisticsManager.init();
    }

    @RegMethod
    public boolean getVideoTalkOfflineSubscribeStatus() throws BusinessException {
        AlarmSubscribeStatus status = DataAdapterImpl.getInstance().getAlarmSubscribeStatus(MSG_TYPE_OFFLINE_CALL);
        return "1".equals(status.getStatus());
    }

    @RegMethod
    public void setVideoTalkOfflineSubscribeStatus(boolean subscribe) throws BusinessException {
        DataAdapterImpl.getInstance().setAlarmSubscribeStatus(MSG_TYPE_OFFLINE_CALL, subscribe ? "1" : "0", "");
    }
}
