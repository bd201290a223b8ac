/*
 * Forwards every door call to the one PecModuleManager, so all callers of this class share the
 * manager's caches. The instance is built on first use through the Instance holder, and the
 * manager reference is taken once, when it is built. Nothing here adds checks or state, so results
 * and BusinessExceptions pass through unchanged.
 */
package com.android.business.pec;

import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.DoorPersonInfo;
import com.android.business.pec.logic.PecModuleManager;

import java.util.List;

import exception.BusinessException;

/**
 * The door module as PecModuleProxy and the door screens call it; the work is PecModuleManager's.
 */
public class PecModuleImpl implements PecModuleInterface {

    /**
     * The JVM initializes this nested holder only when getInstance first reads it, which gives one
     * lazily created instance without explicit locking.
     */
    private static class Instance {
        static PecModuleImpl instance = new PecModuleImpl();
    }

    public static PecModuleImpl getInstance() {
        return Instance.instance;
    }

    /**
     * PecModuleManager.getInstance returns the same object on every call, so this class and direct
     * manager callers work on one cache.
     */
    private final PecModuleManager manager = PecModuleManager.getInstance();

    @Override
    public boolean callEleVator(String floorNum) throws BusinessException {
        return manager.callEleVator(floorNum);
    }

    @Override
    public List<String> getGloblalChannels() throws BusinessException {
        return manager.getGloblalChannels();
    }

    @Override
    public String getGloblalOpen() throws BusinessException {
        return manager.getGloblalOpen();
    }

    @Override
    public List<String> getVideoIds(String sourceId) throws BusinessException {
        return manager.getVideoIds(sourceId);
    }

    @Override
    public List<AccessControlLogInfo> queryDoorControlLog(int pageNo, int pageSize, String beginTime, String endTime) throws BusinessException {
        return manager.queryDoorControlLog(pageNo, pageSize, beginTime, endTime);
    }

    @Override
    public List<AccessControlLogInfo> queryDoorControlLogByPerson(int pageNo, int pageSize, String beginTime, String endTime,
                                                                  String personNum, List<String> virtualTypes, List<String> openWays) throws BusinessException {
        return manager.queryDoorControlLogByPerson(pageNo, pageSize, beginTime, endTime, personNum, virtualTypes, openWays);
    }

    @Override
    public List<AccessControlLogInfo> queryDoorControlLogForVDP(int pageNo, int pageSize, String beginTime, String endTime) throws BusinessException {
        return manager.queryDoorControlLogForVDP(pageNo, pageSize, beginTime, endTime);
    }

    /**
     * Only fills the manager's detail cache. Call it for a person id before getDoorPeopleDetail,
     * which throws BusinessException for an id that was never loaded.
     */
    @Override
    public void queryDoorPersonDetail(String personId) throws BusinessException {
        manager.queryDoorPersonDetail(personId);
    }

    @Override
    public void queryDoorPersonList(int page, int pageSize) throws BusinessException {
        // Page 1 resets the cached person list and later pages append persons not already held, so
        // load pages in order from 1 to build what getDoorPersonInfos returns.
        manager.queryDoorPersonList(page, pageSize);
    }

    @Override
    public void queryDoorDepartment(String pid) throws BusinessException {
        manager.queryDoorDepartment(pid);
    }

    @Override
    public boolean setDoorCmd(String doorChannelId, int doorCmd, long beginTime, long endTime) throws BusinessException {
        return manager.setDoorCmd(doorChannelId, doorCmd, beginTime, endTime);
    }

    @Override
    public void setGlobalOpen(List<String> channelIds, String channelType) throws BusinessException {
        manager.setGlobalOpen(channelIds, channelType);
    }

    @Override
    public boolean deleteDoorPeople(List<String> personIds) throws BusinessException {
        // Returns the platform's result, and the manager drops the given ids from its person and
        // detail caches in either case.
        return manager.deleteDoorPeople(personIds);
    }

    @Override
    public List<DoorPersonInfo> getDoorPersonsByKey(String key) throws BusinessException {
        // Asks the platform on each call instead of searching the cached list, so it works before
        // any person page was loaded.
        return manager.getDoorPersonsByKey(key);
    }

    @Override
    public DoorPersonDetailInfo getDoorPeopleDetail(String personId) throws BusinessException {
        return manager.getDoorPeopleDetail(personId);
    }

    @Override
    public List<DoorPersonInfo> getDoorPersonInfos() throws BusinessException {
        return manager.getDoorPersonInfos();
    }

    @Override
    public String getPersonDepartment(String departmentId) throws BusinessException {
        return manager.getPersonDepartment(departmentId);
    }
}
