/*
 * Exposes the PEC operations as @RegMethod entry points that PecModuleAbilityProvider$$ARTransfer
 * calls by name. Each method forwards its arguments in the same order to
 * PecModuleManager.getInstance() and returns its result unchanged, so a BusinessException from the
 * manager passes straight through. Renaming a method or changing its parameters here needs the
 * matching name string and ParamValue type tags in the transfer class changed too.
 */
package com.android.business.pec.ability;

import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.pec.logic.PecModuleManager;
import com.velvara.ability.annotation.RegMethod;

import java.util.List;

import exception.BusinessException;

public class PecModuleAbilityProvider {
    @RegMethod
    public boolean callEleVator(String floorNum) throws BusinessException{
        return PecModuleManager.getInstance().callEleVator( floorNum);
    }

    @RegMethod
    public boolean deleteDoorPeople(List<String> personIds) throws BusinessException{
        return PecModuleManager.getInstance().deleteDoorPeople(personIds);
    }

    @RegMethod
    public DoorPersonDetailInfo getDoorPeopleDetail(String id)  throws BusinessException{
        return PecModuleManager.getInstance().getDoorPeopleDetail(id);
    }

    @RegMethod
    public List<DoorPersonInfo> getDoorPersonInfos() throws BusinessException {
        return PecModuleManager.getInstance().getDoorPersonInfos();
    }

    @RegMethod
    public List<DoorPersonInfo> getDoorPersonsByKey(String key) throws BusinessException {
        return PecModuleManager.getInstance().getDoorPersonsByKey(key);
    }

    @RegMethod
    public String getPersonDepartment(String pid) throws BusinessException {
        return PecModuleManager.getInstance().getPersonDepartment(pid);
    }

    @RegMethod
    public List<AccessControlLogInfo> queryDoorControlLog(int pageSize, int num, String beginTime, String endTime)  throws BusinessException{
        return PecModuleManager.getInstance().queryDoorControlLog( pageSize, num,beginTime,endTime);
    }

    @RegMethod
    public void queryDoorDepartment(String pid)  throws BusinessException{
        PecModuleManager.getInstance().queryDoorDepartment(pid);
    }

    @RegMethod
    public void queryDoorPersonDetail(String pid)  throws BusinessException{
        PecModuleManager.getInstance().queryDoorPersonDetail(pid);
    }

    @RegMethod
    public void queryDoorPersonList(int page,int pageSize)  throws BusinessException{
        PecModuleManager.getInstance().queryDoorPersonList(page,pageSize);
    }

    /**
     * The two longs are forwarded as given; the transfer reads them from DT_Long slots, so callers
     * must supply Long values.
     */
    @RegMethod
    public boolean setDoorCmd(String doorChannelId, int doorCmd, long curTime, long duration) throws BusinessException{
        return PecModuleManager.getInstance().setDoorCmd(doorChannelId, doorCmd, curTime, duration);
    }

    private static volatile PecModuleAbilityProvider instance = null;

    /**
     * Double-checked singleton; the transfer class creates its own provider with new, so that
     * instance is separate from this one.
     */
    public static PecModuleAbilityProvider getInstance() {
        if (instance == null) {
            synchronized (PecModuleAbilityProvider.class) {
                if (instance == null) {
                    instance = new PecModuleAbilityProvider();
                }
            }
        }
        return instance;
    }
}
