/*
 * Forwards elevator, door, person and access-log requests to PecModuleInterface, whose reference
 * is taken from PecModuleImpl.getInstance() once, when the singleton is built. Most methods wrap
 * one or two interface calls in a BusinessTask built around the caller's MessageHandler. They
 * report back only through that handler, posting a message whose what code is 1 and whose object,
 * when present, is the interface result. The three get methods that return a value call the
 * interface directly on the caller's thread and let BusinessException propagate. No state is kept
 * besides the singleton and its interface reference, so calls may be made in any order.
 */
package com.android.business.pec;

import android.text.TextUtils;

import com.android.business.entity.AccessControlLogInfo;
import com.android.business.entity.DoorPersonDetailInfo;
import com.android.business.entity.DoorPersonInfo;

import java.util.List;

import exception.BusinessException;
import messagehandler.MessageHandler;
import task.BusinessTask;

public class PecModuleProxy {

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance; the volatile field makes the fully built object visible to other threads.
     */
    public static PecModuleProxy instance(){
        if (pecModuleProxy == null){
            synchronized (pecModuleProxyLock){
                if (pecModuleProxy == null){
                    pecModuleProxy = new PecModuleProxy();
                }
            }
        }
        return pecModuleProxy;
    }

    /**
     * Zero-length array used only as the monitor for instance creation.
     */
    private static byte[] pecModuleProxyLock = new byte[0];
    private static volatile PecModuleProxy pecModuleProxy = null;
    private PecModuleProxy(){
        // The interface reference is fixed here, so every call on this proxy goes to the object
        // PecModuleImpl.getInstance() returned at construction.
        pecModuleInterface = PecModuleImpl.getInstance();
    }

    private PecModuleInterface pecModuleInterface;

    public void asyncCallEleVator(String floorNum, MessageHandler mBaseHandler){
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                // If callEleVator throws, the line below is skipped and no what-1 message is
                // posted from here.
                boolean is = pecModuleInterface.callEleVator( floorNum);
                // The boolean is boxed into the message object, so the handler reads it back as a
                // Boolean under what 1.
                mBaseHandler.obtainMessage(1,is).sendToTarget();
            }
        };
    }

    public void asyncGetGlobalChannels(MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<String> ids = pecModuleInterface.getGloblalChannels();
                handler.obtainMessage(1,ids).sendToTarget();
            }
        };
    }

    public void asyncGetGlobalOpen(MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                String isOpen = pecModuleInterface.getGloblalOpen();
                handler.obtainMessage(1,isOpen).sendToTarget();
            }
        };
    }

    public void asyncGetVideoIds(String sourceId, MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<String> videoIds = pecModuleInterface.getVideoIds(sourceId);
                handler.obtainMessage(1,videoIds).sendToTarget();
            }
        };
    }

    public void asyncQueryDoorControlLog(int pageNo, int pageSize, String beginTime, String endTime, MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<AccessControlLogInfo> infos = pecModuleInterface.queryDoorControlLog(pageNo,pageSize,beginTime,endTime);
                handler.obtainMessage(1,infos).sendToTarget();
            }
        };
    }

    /**
     * personNum, virtualTypes and openWays are passed through unchanged, in the same positions,
     * after the paging and time arguments.
     */
    public void asyncQueryDoorControlLogByPersonNum(int pageNo, int pageSize, String beginTime, String endTime,
                                                    String personNum, List<String> virtualTypes, List<String> openWays,
                                                    MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<AccessControlLogInfo> infos =
                        pecModuleInterface.queryDoorControlLogByPerson(pageNo,pageSize,beginTime,endTime,personNum,virtualTypes,openWays);
                handler.obtainMessage(1,infos).sendToTarget();
            }
        };
    }

    public void asyncQueryDoorControlLogForVDP(int pageNo, int pageSize, String beginTime, String endTime, MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<AccessControlLogInfo> infos = pecModuleInterface.queryDoorControlLogForVDP(pageNo,pageSize,beginTime,endTime);
                handler.obtainMessage(1,infos).sendToTarget();
            }
        };
    }

    public void asyncQueryPersonDetail(String personId, MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Nothing from this call is put in the message; it carries what 1 and no object.
                pecModuleInterface.queryDoorPersonDetail(personId);
                handler.obtainMessage(1).sendToTarget();
            }
        };
    }

    public void asyncRefreshDoorPersonList(int page,int pageSize, MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                pecModuleInterface.queryDoorPersonList(page,pageSize);
                // Only the first page also reloads departments, called with an empty argument,
                // after the person list; later pages such as 2 or 3 skip it. The completion
                // message is sent only after both calls return.
                if (page == 1){
                    pecModuleInterface.queryDoorDepartment("");
                }
                handler.obtainMessage(1).sendToTarget();
            }
        };
    }

    public void asyncSetDoorCmd(String doorChannelId, int doorCmd, long beginTime, long endTime, MessageHandler mBaseHandler){
        new BusinessTask(mBaseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                boolean is = pecModuleInterface.setDoorCmd( doorChannelId,doorCmd,beginTime,endTime);
                mBaseHandler.obtainMessage(1,is).sendToTarget();
            }
        };
    }

    public void asyncSetGlobalOpen(List<String> channelIds, String channelType, MessageHandler handler){
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                pecModuleInterface.setGlobalOpen(channelIds,channelType);
                handler.obtainMessage(1).sendToTarget();
            }
        };
    }

    /**
     * Completion-only pattern: once deleteDoorPeople returns, what 1 is posted with no object, so
     * the handler is not told which ids were removed.
     */
    public void deleteDoorPerson(List<String> pids,MessageHandler handler){
        new BusinessTask(handler){
            @Override
            public void doBusiness() throws BusinessException {
                pecModuleInterface.deleteDoorPeople(pids);
                handler.obtainMessage(1).sendToTarget();
            }
        };
    }

    /**
     * Synchronous, unlike the handler-based methods: it runs on the calling thread and any
     * BusinessException reaches the caller directly.
     */
    public List<DoorPersonInfo> getDoorPersonByKey(String key) throws BusinessException{
        return pecModuleInterface.getDoorPersonsByKey(key);
    }

    public DoorPersonDetailInfo getDoorPersonDetail(String personId) throws BusinessException{
        return pecModuleInterface.getDoorPeopleDetail(personId);
    }

    public List<DoorPersonInfo> getDoorPersonInfos() throws BusinessException{
        return pecModuleInterface.getDoorPersonInfos();
    }

    /**
     * Looks up the department and, if it is null or empty, reloads departments with an empty
     * argument and reads once more; whatever the second read gives, even null or empty, is sent as
     * the message object under what 1.
     */
    public void getPersonDepartment(final String pid,MessageHandler handler) throws BusinessException{
        new BusinessTask(handler){
            @Override
            public void doBusiness() throws BusinessException {
                String department = pecModuleInterface.getPersonDepartment(pid);
                if (department == null || TextUtils.isEmpty(department)){
                    pecModuleInterface.queryDoorDepartment("");
                    department = pecModuleInterface.getPersonDepartment(pid);
                }
                handler.obtainMessage(1,department).sendToTarget();
            }
        };
    }
}
