/*
 * Singleton facade for the scheme module that hands each call straight to SchemeModuleManager. It
 * neither catches nor wraps anything, so the manager's results and BusinessExceptions reach the
 * caller unchanged. All state lives in the manager: the scheme list, the details loaded so far,
 * and the write-through after the platform accepts a switch or delete.
 */
package com.android.business.scheme;

import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeBaseInfo;
import com.android.business.scheme.logic.SchemeModuleManager;

import java.util.List;

import exception.BusinessException;

/**
 * The scheme module: each call goes to SchemeModuleManager, which holds the platform's schemes.
 */
public class SchemeModuleImpl implements SchemeModuleInterface {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final SchemeModuleImpl instance = new SchemeModuleImpl();

    public static SchemeModuleImpl getInstance() {
        return instance;
    }

    /**
     * Asks for the manager's singleton on every call instead of keeping it in a field; both sides
     * are eager singletons, so it is always the same object.
     */
    private SchemeModuleManager manager() {
        return SchemeModuleManager.getInstance();
    }

    @Override
    public void init() throws BusinessException {
        manager().init();
    }

    @Override
    public void loadSchemeList() throws BusinessException {
        manager().loadSchemeList();
    }

    @Override
    public boolean loadScheme(int schemeDBId) throws BusinessException {
        // Returns false when the platform has no scheme with this id. On success the detail is
        // kept, so later source and link lookups skip the platform call.
        return manager().loadScheme(schemeDBId);
    }

    @Override
    public List<SchemeBaseInfo> getBaseSchemeList() throws BusinessException {
        return manager().getBaseSchemeList();
    }

    @Override
    public boolean switchSchemeState(int schemeId, AlarmSchemeDetail.SchemeStateEnum state) throws BusinessException {
        // Enable is sent to the platform as true and every other state as false. The held copies
        // change only if the platform returns true.
        return manager().switchSchemeState(schemeId, state);
    }

    @Override
    public List<AlarmSchemeSource> getSchemeAlarmSource(int schemeDBId) throws BusinessException {
        return manager().getSchemeAlarmSource(schemeDBId);
    }

    @Override
    public boolean delScheme(int schemeId) throws BusinessException {
        // If the platform refuses, the method returns false and the held list and details stay as
        // they were.
        return manager().delScheme(schemeId);
    }

    @Override
    public List<AlarmSchemeLinkVideo> getAlarmLinkVideo(String alarmSrc, int alarmType, long alarmTime) throws BusinessException {
        // Only enabled schemes whose sources list this exact source id and alarm type count. A
        // channel linked by several schemes appears once, taken from the first scheme in list
        // order.
        return manager().getAlarmLinkVideo(alarmSrc, alarmType, alarmTime);
    }

    @Override
    public SchemeBaseInfo getSchemeBaseInfo(int schemeDBId) throws BusinessException {
        return manager().getSchemeBaseInfo(schemeDBId);
    }
}
