/*
 * Exposes the alarm scheme module to UI code as one process-wide object that wraps
 * SchemeModuleImpl. The synchronous getters forward straight to the module and pass its
 * BusinessException to the caller. Each asyn method instead wraps the module call in a
 * BusinessTask and reports back through the supplied MessageHandler, using what 1 for success and
 * 2 for failure. The link-video call also drops entries whose channel or device can no longer be
 * found through ChannelModuleProxy before it posts the list.
 */
package com.android.business.scheme;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeBaseInfo;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

import task.BusinessTask;
import messagehandler.MessageHandler;

public class SchemeModuleProxy {
    /**
     * Set once in the constructor and used by every method, so all calls reach the same module
     * instance.
     */
    SchemeModuleInterface mSchemeModule = null;

    SchemeModuleProxy() {
        mSchemeModule = SchemeModuleImpl.getInstance();
        // A failing init is only printed, so the proxy is still created and returned even when the
        // module did not initialise.
        try {
            mSchemeModule.init();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holder class: the JVM creates the instance the first time getInstance reads it, and class
     * initialisation runs only once, so no locking is needed.
     */
    static class Instance {
        static SchemeModuleProxy instance = new SchemeModuleProxy();
    }

    public static SchemeModuleProxy getInstance() {
        return SchemeModuleProxy.Instance.instance;
    }

    public SchemeModuleInterface getBusiness() {
        return mSchemeModule;
    }

    /** 加载报警方案列表 */
    public void asynLoadSchemeList(final MessageHandler baseHandler) {
        new BusinessTask(baseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                mSchemeModule.loadSchemeList();
                // Message 1 is sent whenever loadSchemeList returns without throwing; unlike the
                // other asyn methods, this one has no failure code.
                baseHandler.obtainMessage(1).sendToTarget();
            }
        };
    }

    /** 加载报警方案详情 */
    public void asynLoadScheme(final int shemeDBId, final MessageHandler baseHandler) {
        new BusinessTask(baseHandler) {

            @Override
            public void doBusiness() throws BusinessException {

                boolean bRet = mSchemeModule.loadScheme(shemeDBId);
                // Sends what 1 when the module reports success and 2 otherwise; the message
                // carries no payload.
                baseHandler.obtainMessage(bRet ? 1 : 2).sendToTarget();
            }
        };
    }

    /** 获取报警方案列表 */
    public List<SchemeBaseInfo> getBaseSchemeList() throws BusinessException{
        return mSchemeModule.getBaseSchemeList();
    }

    /** 开关报警方案 */
    public void asynSwitchSchemeState(final int schemeId, final AlarmSchemeDetail.SchemeStateEnum state, final MessageHandler baseHandler) {
        new BusinessTask(baseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean bRet = mSchemeModule.switchSchemeState(schemeId, state);
                int id = 1;
                if (!bRet) {
                    id = 2;
                }
                baseHandler.obtainMessage(id).sendToTarget();
            }
        };
    }

    /** 获取报警方案报警源 */
    public List<AlarmSchemeSource> getSchemeAlarmSource(int iSchemeDBId) throws BusinessException {
        return mSchemeModule.getSchemeAlarmSource(iSchemeDBId);
    }

    /** 删除报警方案 */
    public void asynDelScheme(final int schemeId, final MessageHandler baseHandler) {
        new BusinessTask(baseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                boolean bRet = mSchemeModule.delScheme(schemeId);
                int id = 1;
                if (!bRet) {
                    id = 2;
                }
                baseHandler.obtainMessage(id).sendToTarget();
            }
        };
    }

    /** 获取报警联动录像信息列表 */
    public void asynGetAlarmLinkVideo(final String alarmSrc, final int alarmType, final long iAlarmTime, final MessageHandler baseHandler) {
        new BusinessTask(baseHandler) {
            @Override
            public void doBusiness() throws BusinessException {
                List<AlarmSchemeLinkVideo> list = mSchemeModule.getAlarmLinkVideo(alarmSrc, alarmType, iAlarmTime);
                if(list == null){
                    // A null result becomes an empty list, so the handler always receives a
                    // non-null obj.
                    list = new ArrayList<>();
                }
                //移除所属设备或通道已不存在的录像
                if(list.size() > 0){
                    int size = list.size();
                    // Walks from the end so that remove(i) only shifts entries already checked.
                    // For example, with 3 entries, removing index 1 leaves index 0 in place to be
                    // visited next.
                    for(int i = size-1; i >= 0; i--){
                        try{
                            // If either lookup throws BusinessException, the entry's device or
                            // channel is treated as gone and the entry is removed; other exception
                            // types are not caught here.
                            ChannelModuleProxy.getInstance().getDevicByChnlID(list.get(i).codeChannelId);
                            ChannelModuleProxy.getInstance().getChannel(list.get(i).codeChannelId);
                        }catch(BusinessException e){
                            list.remove(i);
                            e.printStackTrace();
                        }
                    }
                }
                // Posts the filtered list as the message obj with what 1.
                baseHandler.obtainMessage(1,list).sendToTarget();
            }
        };
    }

    /** 获取报警方案基本信息 */
    public SchemeBaseInfo getSchemeBaseInfo(int iSchemeDBId) throws BusinessException {
        return mSchemeModule.getSchemeBaseInfo(iSchemeDBId);
    }
}
