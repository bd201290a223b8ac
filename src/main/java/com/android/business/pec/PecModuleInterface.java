/*
 * Declares the door-access calls that PecModuleImpl forwards to PecModuleManager. These mix direct
 * platform requests with loaders and readers of the cached persons, details and departments.
 */
package com.android.business.pec;

import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.DoorPersonInfo;

import java.util.List;

import exception.BusinessException;

/**
 * Door access: persons, departments, access records, door commands and the global door state.
 * The query* methods fetch from the platform into the module's cache, the get* methods read it.
 */
public interface PecModuleInterface {

    boolean callEleVator(String floorNum) throws BusinessException;

    List<String> getGloblalChannels() throws BusinessException;

    String getGloblalOpen() throws BusinessException;

    List<String> getVideoIds(String sourceId) throws BusinessException;

    /**
     * The three record queries return their page straight from the platform and cache nothing.
     * They differ only in the filters passed: the person variant adds person number, virtual types
     * and open ways, and the VDP variant sets the adapter's final flag to true.
     */
    List<AccessControlLogInfo> queryDoorControlLog(int pageNo, int pageSize, String beginTime, String endTime) throws BusinessException;

    List<AccessControlLogInfo> queryDoorControlLogByPerson(int pageNo, int pageSize, String beginTime, String endTime,
                                                           String personNum, List<String> virtualTypes, List<String> openWays) throws BusinessException;

    List<AccessControlLogInfo> queryDoorControlLogForVDP(int pageNo, int pageSize, String beginTime, String endTime) throws BusinessException;

    void queryDoorPersonDetail(String personId) throws BusinessException;

    void queryDoorPersonList(int page, int pageSize) throws BusinessException;

    void queryDoorDepartment(String pid) throws BusinessException;

    boolean setDoorCmd(String doorChannelId, int doorCmd, long beginTime, long endTime) throws BusinessException;

    void setGlobalOpen(List<String> channelIds, String channelType) throws BusinessException;

    boolean deleteDoorPeople(List<String> personIds) throws BusinessException;

    /**
     * Despite its get prefix, this call asks the platform for every match of the key rather than
     * reading the cache.
     */
    List<DoorPersonInfo> getDoorPersonsByKey(String key) throws BusinessException;

    /**
     * Throws BusinessException until queryDoorPersonDetail has loaded this person.
     */
    DoorPersonDetailInfo getDoorPeopleDetail(String personId) throws BusinessException;

    List<DoorPersonInfo> getDoorPersonInfos() throws BusinessException;

    String getPersonDepartment(String departmentId) throws BusinessException;
}
