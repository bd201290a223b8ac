/*
 * Exposes a single channel-position lookup that forwards straight to the EMapModuleManager
 * singleton, plus a lazily created shared instance of its own.
 */
package com.android.business.emap.ability;

import com.android.business.emap.logic.EMapModuleManager;
import com.android.business.entity.emap.EMapChannelPoint;
import com.velvara.ability.annotation.RegMethod;

import exception.BusinessException;

public class EMapModuleAbilityProvider {

    private static volatile EMapModuleAbilityProvider instance = null;

    /**
     * Double-checked locking: the volatile field and the second null test inside the lock ensure
     * only one instance is created when threads race here.
     */
    public static EMapModuleAbilityProvider getInstance() {
        if (instance == null) {
            synchronized (EMapModuleAbilityProvider.class) {
                if (instance == null) {
                    instance = new EMapModuleAbilityProvider();
                }
            }
        }
        return instance;
    }

    @RegMethod
    public EMapChannelPoint getPositionByChannelId(String channelId) throws BusinessException {
        return EMapModuleManager.getInstance().getPositionByChannelId(channelId);
    }
}
