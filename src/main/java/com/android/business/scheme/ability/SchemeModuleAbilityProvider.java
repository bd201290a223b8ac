/*
 * Offers the scheme module's operations as router-callable methods and forwards each call
 * unchanged to the SchemeModuleManager singleton. The RegMethod annotation marks the same ten
 * methods that the transfer class announces and dispatches. A BusinessException from the manager
 * reaches the caller untouched. The provider keeps no state of its own, so separate instances
 * behave the same.
 */
package com.android.business.scheme.ability;

import com.android.business.entity.AlarmSchemeLinkInfo;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.scheme.logic.SchemeModuleManager;

import java.util.List;

import exception.BusinessException;

public class SchemeModuleAbilityProvider {

    private volatile static SchemeModuleAbilityProvider instance;

    /**
     * Lazy double-checked singleton, but the transfer class builds its own instance with new
     * instead of calling this.
     */
    public static SchemeModuleAbilityProvider getInstance() {
        if (instance == null) {
            synchronized (SchemeModuleAbilityProvider.class) {
                if (instance == null) {
                    instance = new SchemeModuleAbilityProvider();
                }
            }
        }
        return instance;
    }

    @com.velvara.ability.annotation.RegMethod
    public boolean delScheme(int schemeId) throws BusinessException {
        return SchemeModuleManager.getInstance().delScheme(schemeId);
    }

    @com.velvara.ability.annotation.RegMethod
    public AlarmSchemeLinkInfo getAlarmLinkInfo(String alarmSrc, int alarmType, long iAlarmTime) throws BusinessException {
        return SchemeModuleManager.getInstance().getAlarmLinkInfo(alarmSrc, alarmType, iAlarmTime);
    }

    @com.velvara.ability.annotation.RegMethod
    public List<com.android.business.entity.AlarmSchemeLinkVideo> getAlarmLinkVideo(String alarmSrc, int alarmType, long iAlarmTime) throws BusinessException {
        // Returns the manager's list directly; on this path nothing removes entries whose device
        // or channel is gone, as SchemeModuleProxy.asynGetAlarmLinkVideo does.
        return SchemeModuleManager.getInstance().getAlarmLinkVideo(alarmSrc, alarmType, iAlarmTime);
    }

    @com.velvara.ability.annotation.RegMethod
    public List<com.android.business.entity.SchemeBaseInfo> getBaseSchemeList() throws BusinessException {
        return SchemeModuleManager.getInstance().getBaseSchemeList();
    }

    @com.velvara.ability.annotation.RegMethod
    public List<com.android.business.entity.AlarmSchemeSource> getSchemeAlarmSource(int iSchemeDBId) throws BusinessException {
        return SchemeModuleManager.getInstance().getSchemeAlarmSource(iSchemeDBId);
    }

    @com.velvara.ability.annotation.RegMethod
    public SchemeBaseInfo getSchemeBaseInfo(int iSchemeDBId) throws BusinessException {
        return SchemeModuleManager.getInstance().getSchemeBaseInfo(iSchemeDBId);
    }

    @com.velvara.ability.annotation.RegMethod
    public void init() throws BusinessException {
        // Initialisation goes to the same manager singleton as every other call in this class.
        SchemeModuleManager.getInstance().init();
    }

    @com.velvara.ability.annotation.RegMethod
    public boolean loadScheme(int shemeDBId) throws BusinessException {
        return SchemeModuleManager.getInstance().loadScheme(shemeDBId);
    }

    @com.velvara.ability.annotation.RegMethod
    public void loadSchemeList() throws BusinessException {
        SchemeModuleManager.getInstance().loadSchemeList();
    }

    @com.velvara.ability.annotation.RegMethod
    public boolean switchSchemeState(int schemeId, com.android.business.entity.AlarmSchemeDetail.SchemeStateEnum state) throws BusinessException {
        return SchemeModuleManager.getInstance().switchSchemeState(schemeId, state);
    }

}
