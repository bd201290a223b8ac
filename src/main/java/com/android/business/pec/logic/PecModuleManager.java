/*
 * Caches what the platform returns: a paged person list, person details by id and department names
 * by id, each guarded by a lock on its own collection. Loaders call DataAdapterImpl outside the
 * lock and then merge the result in, so a slow request never blocks readers. Door commands, global
 * door settings, elevator calls and record queries go straight to the adapter and touch no cache.
 * Apart from the page-1 reset, deleteDoorPeople is the only call that removes persons or details;
 * departments are only ever added or overwritten.
 */
package com.android.business.pec.logic;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.DoorPersonInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import exception.BusinessException;

/**
 * Keeps the door persons, their details and the departments that the platform gave, and runs the
 * door commands through the data adapter.
 */
public class PecModuleManager {

    /**
     * volatile lets the double-checked test in getInstance see a fully built instance without
     * taking the lock on every call.
     */
    private static volatile PecModuleManager instance = null;

    public static PecModuleManager getInstance() {
        if (instance == null) {
            synchronized (PecModuleManager.class) {
                if (instance == null) {
                    instance = new PecModuleManager();
                }
            }
        }
        return instance;
    }

    /** the persons of the pages loaded so far, in page order */
    private final List<DoorPersonInfo> persons = new ArrayList<>();
    /**
     * Maps person id to detail; it holds entries only for ids passed to queryDoorPersonDetail.
     */
    private final Map<String, DoorPersonDetailInfo> details = new HashMap<>();
    /** department id -> name */
    private final Map<String, String> departments = new HashMap<>();

    public boolean callEleVator(String floorNum) throws BusinessException {
        return DataAdapterImpl.getInstance().callElevator(floorNum);
    }

    public List<String> getGloblalChannels() throws BusinessException {
        return DataAdapterImpl.getInstance().getGlobalDoorChannels();
    }

    public String getGloblalOpen() throws BusinessException {
        return DataAdapterImpl.getInstance().getGlobalDoorStatus();
    }

    public List<String> getVideoIds(String sourceId) throws BusinessException {
        return DataAdapterImpl.getInstance().getDoorVideoIds(sourceId);
    }

    public List<AccessControlLogInfo> queryDoorControlLog(int pageNo, int pageSize, String beginTime, String endTime) throws BusinessException {
        return DataAdapterImpl.getInstance().queryDoorRecords(pageNo, pageSize, beginTime, endTime, null, null, null, false);
    }

    public List<AccessControlLogInfo> queryDoorControlLogByPerson(int pageNo, int pageSize, String beginTime, String endTime,
                                                                  String personNum, List<String> virtualTypes, List<String> openWays) throws BusinessException {
        return DataAdapterImpl.getInstance().queryDoorRecords(pageNo, pageSize, beginTime, endTime, personNum, virtualTypes, openWays, false);
    }

    public List<AccessControlLogInfo> queryDoorControlLogForVDP(int pageNo, int pageSize, String beginTime, String endTime) throws BusinessException {
        return DataAdapterImpl.getInstance().queryDoorRecords(pageNo, pageSize, beginTime, endTime, null, null, null, true);
    }

    public void queryDoorPersonDetail(String personId) throws BusinessException {
        // If the adapter throws, the map stays as it was. A null detail would be stored and would
        // then make getDoorPeopleDetail throw, as if the person had never been loaded.
        DoorPersonDetailInfo detail = DataAdapterImpl.getInstance().queryDoorPersonDetail(personId);
        synchronized (details) {
            details.put(personId, detail);
        }
    }

    /**
     * Page 1 starts the list again; a later page adds the persons not yet held.
     */
    public void queryDoorPersonList(int page, int pageSize) throws BusinessException {
        List<DoorPersonInfo> pageData = DataAdapterImpl.getInstance().queryDoorPersons(page, pageSize, "");
        synchronized (persons) {
            // Example: after pages 1 and 2 are loaded, loading page 1 again leaves only the fresh
            // page 1 persons.
            if (page == 1) {
                persons.clear();
            }
            for (DoorPersonInfo person : pageData) {
                // A person returned on both page 1 and page 2 keeps its first position and is not
                // added twice. Each check is a linear scan of the held list.
                if (indexOf(person.getPersonId()) < 0) {
                    persons.add(person);
                }
            }
        }
    }

    public void queryDoorDepartment(String pid) throws BusinessException {
        Map<String, String> result = DataAdapterImpl.getInstance().queryDoorDepartments(pid);
        synchronized (departments) {
            // Merges the result: an id already held gets the new name, and ids fetched for other
            // pids stay, so departments accumulate across calls.
            departments.putAll(result);
        }
    }

    public boolean setDoorCmd(String doorChannelId, int doorCmd, long beginTime, long endTime) throws BusinessException {
        return DataAdapterImpl.getInstance().setDoorCmd(doorChannelId, doorCmd, beginTime, endTime);
    }

    public void setGlobalOpen(List<String> channelIds, String channelType) throws BusinessException {
        DataAdapterImpl.getInstance().setGlobalDoorConfig(channelIds, channelType);
    }

    public boolean deleteDoorPeople(List<String> personIds) throws BusinessException {
        // If the platform call throws, neither cache is touched. Once it returns, the ids leave
        // both caches whatever the boolean says.
        boolean deleted = DataAdapterImpl.getInstance().deleteDoorPersons(personIds);
        synchronized (persons) {
            Iterator<DoorPersonInfo> iterator = persons.iterator();
            while (iterator.hasNext()) {
                if (personIds.contains(iterator.next().getPersonId())) {
                    iterator.remove();
                }
            }
        }
        synchronized (details) {
            // Removing keys from the key set removes the matching map entries; ids not in the map
            // are ignored.
            details.keySet().removeAll(personIds);
        }
        return deleted;
    }

    public List<DoorPersonInfo> getDoorPersonsByKey(String key) throws BusinessException {
        // Page 1 with Integer.MAX_VALUE as the page size asks for every match in one page. The
        // result is returned without being cached.
        return DataAdapterImpl.getInstance().queryDoorPersons(1, Integer.MAX_VALUE, key);
    }

    public DoorPersonDetailInfo getDoorPeopleDetail(String personId) throws BusinessException {
        synchronized (details) {
            DoorPersonDetailInfo detail = details.get(personId);
            if (detail == null) {
                throw new BusinessException();
            }
            return detail;
        }
    }

    public List<DoorPersonInfo> getDoorPersonInfos() throws BusinessException {
        synchronized (persons) {
            // Returns a copy, so the caller can iterate while loaders change the list under the
            // lock.
            return new ArrayList<>(persons);
        }
    }

    /**
     * The name of a department held; null when it is not (yet) held.
     */
    public String getPersonDepartment(String departmentId) throws BusinessException {
        synchronized (departments) {
            return departments.get(departmentId);
        }
    }

    /**
     * Reads persons without locking, so callers must hold the persons lock, as queryDoorPersonList
     * does.
     */
    private int indexOf(String personId) {
        for (int i = 0; i < persons.size(); i++) {
            if (persons.get(i).getPersonId().equals(personId)) {
                return i;
            }
        }
        return -1;
    }
}
