/*
 * Holds the EMapModuleInterface obtained from EMapMoudleImpl.getInstance() and answers
 * channel-position queries through it. A lazily created shared instance is available, though the
 * public constructor also allows separate ones.
 */
package com.android.business.emap.logic;

import com.android.business.emap.EMapModuleInterface;
import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.emap.EMapChannelPoint;

import exception.BusinessException;

public class EMapModuleManager {
    private final EMapModuleInterface mapModuleInterface;
    private static volatile EMapModuleManager instance = null;

    public static EMapModuleManager getInstance(){
        if (null == instance){
            synchronized (EMapModuleManager.class){
                if (null == instance){
                    instance = new EMapModuleManager();
                }
            }
        }
        return instance;
    }

    public EMapModuleManager(){
        mapModuleInterface = EMapMoudleImpl.getInstance();
    }

    public EMapChannelPoint getPositionByChannelId(String channelId) throws BusinessException {
        // The three boolean flags are passed as true, true, false on every lookup, and
        // BusinessException from the query propagates unchanged.
        return mapModuleInterface.queryEMapChannel(channelId, true, true, false);
    }
}
