/*
 * Gives the app one entry point to channel operations by forwarding to the ChannelModuleInterface
 * held in channelModule. Query methods return the module's result directly on the caller's thread.
 * Slower or remote operations each create an anonymous BusinessTask bound to the caller's
 * MessageHandler, and its doBusiness posts a message with what 1 and the result as the object.
 * Only asynQueryPrePoint also catches BusinessException itself and posts what 2 with the error
 * code. Lookups that need device data, as in getChannelUuid, go through DeviceModuleProxy first
 * and then back into this proxy.
 */
package com.android.business.device;

import android.text.TextUtils;

import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.PtzPrePointInfo;
import com.android.business.entity.VideoShareChannelInfo;
import com.android.business.entity.VideoShareUserInfo;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;
import task.BusinessTask;
import messagehandler.MessageHandler;

public class ChannelModuleProxy {
    /**
     * Bound once when the singleton is built; every method in this class forwards to this one
     * instance.
     */
    private ChannelModuleInterface channelModule = ChannelModuleImpl.getInstance();

    public static ChannelModuleProxy getInstance() {
        return Instance.instance;
    }

    private ChannelModuleProxy() {
    }

    public void asynControlPtz(String uuId, ChannelInfo.PtzOperation ptzOperation, int speed, int preset, MessageHandler handle) {
        // The operation runs inside doBusiness, which the BusinessTask constructor is given via
        // the handler. The task object is not kept, so the only result channel is the message
        // posted to handle.
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // The controlPtz result is boxed into a Boolean as message 1. The caller's preset
                // value is passed in the duration position of controlPtz.
                handle.obtainMessage(1, Boolean.valueOf(ChannelModuleProxy.this.channelModule.controlPtz(uuId, ptzOperation, speed, preset))).sendToTarget();
            }
        };
    }

    public void asynLoadChannelBySn(String channelSn, MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                handle.obtainMessage(1, ChannelModuleProxy.this.channelModule.loadChannel(channelSn)).sendToTarget();
            }
        };
    }

    public void asynloadChannelListBySn(List<String> channelSnList, MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                handle.obtainMessage(1, ChannelModuleProxy.this.channelModule.loadChannelList(channelSnList)).sendToTarget();
            }
        };
    }

    public void asynOperateSitPostion(String currentIndexPresetId, String x, String y, String presetPointID, String presetPointDesc, MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                ChannelModuleProxy.this.channelModule.operateSitPostion(currentIndexPresetId, x, y, presetPointID, presetPointDesc);
                // operateSitPostion returns nothing, so reaching this line without an exception is
                // what the Boolean.TRUE success message reports.
                handle.obtainMessage(1, Boolean.TRUE).sendToTarget();
            }
        };
    }

    public void asynSetBackgroudImg(String uuId, byte[] bpData, MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                ChannelInfo channelInfo = ChannelModuleProxy.this.channelModule.setBackgroudImg(uuId, bpData);
                // When the module returns null, no message is posted from here, so a caller
                // waiting on what 1 receives nothing for that case.
                if (channelInfo != null) {
                    handle.obtainMessage(1, channelInfo).sendToTarget();
                }
            }
        };
    }

    public void asynOperateSitPosition(String uuId, int startX, int startY, int stopX, int stopY, int videoWidth, int videoHeight, String extend, MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                ChannelModuleProxy.this.channelModule.operateSitPosition(uuId, startX, startY, stopX, stopY, videoWidth, videoHeight, extend);
                handler.obtainMessage(1, Boolean.TRUE).sendToTarget();
            }
        };
    }

    public void asynOperatePrePoint(String uuId, PtzPrePointInfo.PtzPrePointOperation ptzPrePointOperation, int id, String name, MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // The int status is reduced to a Boolean: 0 becomes TRUE and any other code, for
                // example -1, becomes FALSE.
                handler.obtainMessage(1, Boolean.valueOf(ChannelModuleProxy.this.channelModule.operatePtzPrePoint(ptzPrePointOperation, uuId, id, name) == 0)).sendToTarget();
            }
        };
    }

    public void asynQueryPrePoint(String uuId, MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() {
                // Unlike the other tasks, this one catches BusinessException itself. A failed
                // query reaches the handler as message 2 with e.errorCode boxed as an Integer,
                // rather than propagating out of doBusiness.
                try {
                    handler.obtainMessage(1, ChannelModuleProxy.this.channelModule.queryPtzPrePoints(uuId)).sendToTarget();
                } catch (BusinessException e) {
                    // failure is reported as message 2 carrying the error code
                    handler.obtainMessage(2, Integer.valueOf(e.errorCode)).sendToTarget();
                }
            }
        };
    }

    public void asynQueryChannelInfoBySnAndIndex(String snCode, int nIndex, MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                handle.obtainMessage(1, ChannelModuleProxy.this.channelModule.queryChannelInfoBySnAndIndex(snCode, nIndex)).sendToTarget();
            }
        };
    }

    public void asynOperatePtz(String uuId, ChannelInfo.PtzOperation ptzOperation, int speed, boolean isStart, MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // Same mapping as asynOperatePrePoint: an operatePTZ result of 0 posts TRUE, and
                // anything else posts FALSE.
                handler.obtainMessage(1, Boolean.valueOf(ChannelModuleProxy.this.channelModule.operatePTZ(ptzOperation, uuId, speed, isStart) == 0)).sendToTarget();
            }
        };
    }

    /**
     * Exposes the underlying module for calls this proxy does not wrap.
     */
    public ChannelModuleInterface getBusiness() {
        return this.channelModule;
    }

    public ArrayList<ChannelInfo> getCameraChannelList(List<ChannelInfo> channelList) throws BusinessException {
        return this.channelModule.getCameraChannelList(channelList);
    }

    public List<ChannelInfo> getCameraChannels() throws BusinessException {
        return null;
    }

    public ChannelInfo getChannel(String uuId) throws BusinessException {
        return this.channelModule.getChannel(uuId);
    }

    public ChannelInfo getChannelBySn(String snCode) throws BusinessException {
        return this.channelModule.getChannelBySN(snCode);
    }

    public void asynGetAllChannelList(MessageHandler handle) {
        new BusinessTask(handle) {
            @Override
            public void doBusiness() throws BusinessException {
                // Passes true for refresh, while the synchronous getAllChannelList below passes
                // false for the same module method.
                handle.obtainMessage(1, ChannelModuleProxy.this.channelModule.getAllChannelList(true)).sendToTarget();
            }
        };
    }

    public ArrayList<ChannelInfo> getChannelList(String deviceId) throws BusinessException {
        return this.channelModule.getChannelList(deviceId);
    }

    public ArrayList<ChannelInfo> getCameraChannelListById(String deviceId) throws BusinessException {
        // Loads every channel of the device first and then lets the module narrow that list to
        // camera channels, so it costs one full getChannelList call.
        return this.channelModule.getCameraChannelList(getChannelList(deviceId));
    }

    public ChannelInfo getChannelByIndex(String deviceId, int channelIdx) throws BusinessException {
        return this.channelModule.getChannelByIndex(deviceId, channelIdx);
    }

    public ArrayList<ChannelInfo> getChannelListByState(ChannelInfo.ChannelState state) throws BusinessException {
        return this.channelModule.getChannelListByState(state);
    }

    public ArrayList<ChannelInfo> getAllChannelList() throws BusinessException {
        return this.channelModule.getAllChannelList(false);
    }

    public ArrayList<ChannelInfo> getChannelListByCategory(String deviceId, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException {
        return this.channelModule.getChannelListByCategory(deviceId, categoryList);
    }

    public ChannelInfo getChannelByCategoryIndex(String deviceId, ChannelInfo.ChannelCategory channelCategory, int idx) throws BusinessException {
        return this.channelModule.getChannelByCategoryIndex(deviceId, channelCategory, idx);
    }

    public ChannelInfo getSingleChannel(String channelUuid) throws BusinessException {
        return this.channelModule.getSingleChannel(channelUuid);
    }

    /**
     * Resolves a channel uuid from two serial codes. It looks up the device by serial code through
     * DeviceModuleProxy, loads that device's channels, and compares each channel's getChnSncode
     * with channelSnCode using TextUtils.equals. The loop does not break, so if two channels share
     * the code the later one in the list wins. With no match it returns the empty string. For
     * example, channels with codes A and B and channelSnCode B return B's uuid.
     */
    public String getChannelUuid(String deviceSnCode, String channelSnCode) throws BusinessException {
        DataInfo deviceInfo = DeviceModuleProxy.getInstance().getDeviceBySnCode(deviceSnCode);
        // getInstance() is the same singleton as this, so this reaches the same getChannelList
        // forwarding.
        List<ChannelInfo> channelInfoList = getInstance().getChannelList(deviceInfo.getUuid());
        String uuid = "";
        for (ChannelInfo channelInfo : channelInfoList) {
            if (TextUtils.equals(channelInfo.getChnSncode(), channelSnCode)) {
                uuid = channelInfo.getUuid();
            }
        }
        return uuid;
    }

    public ArrayList<ChannelInfo> getVideoRightChannels(List<ChannelInfo> cameraChannels) throws BusinessException {
        return this.channelModule.getVideoRightChannelList(cameraChannels);
    }

    public ArrayList<ChannelInfo> getDevVideoRightChannels(String uuid) throws BusinessException {
        return this.channelModule.getDevVideoRightChannelList(uuid);
    }

    public ArrayList<ChannelInfo> getDevLiveRightChannels(String uuid) throws BusinessException {
        return this.channelModule.getDevLiveRightChannelList(uuid);
    }

    public ArrayList<ChannelInfo> getDevPlayBackRightChannels(String uuid) throws BusinessException {
        return this.channelModule.getDevPlayBackRightChannelList(uuid);
    }

    public void accessVideoShareList(int currentPage, int pageSize, String shareCode, int queryType, int status, String sort, String order, MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                // queryType and status arrive in that order in this method's signature but are
                // handed to the module as status then queryType, matching its declaration.
                handler.obtainMessage(1, ChannelModuleProxy.this.channelModule.accessVideoShareList(currentPage, pageSize, shareCode, status, queryType, sort, order)).sendToTarget();
            }
        };
    }

    public void accessVideoShareAdd(List<VideoShareUserInfo> videoShareInfoList, List<VideoShareChannelInfo> videoShareChannelInfoList, int status, String shareUserCode, String remark, MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                handler.obtainMessage(1, ChannelModuleProxy.this.channelModule.accessVideoShareAdd(videoShareInfoList, videoShareChannelInfoList, status, shareUserCode, remark)).sendToTarget();
            }
        };
    }

    public void accessVideoShareCancel(int id, MessageHandler handler) {
        new BusinessTask(handler) {
            @Override
            public void doBusiness() throws BusinessException {
                ChannelModuleProxy.this.channelModule.accessVideoShareCancel(id);
                // Success carries no object; message 1 alone signals that the cancel call returned
                // without throwing.
                handler.obtainMessage(1).sendToTarget();
            }
        };
    }

    public DeviceInfo getDevicByChnlID(String channelID) throws BusinessException {
        return this.channelModule.getDevicByChnlUuid(channelID);
    }

    public boolean isCameraChannel(String channelId) throws BusinessException {
        return this.channelModule.isCameraChannel(channelId);
    }

    /**
     * Holder class: Java initialises it on first access from getInstance, so the single
     * ChannelModuleProxy is created lazily and the class-initialisation lock guards it.
     */
    private static class Instance {
        static ChannelModuleProxy instance = new ChannelModuleProxy();

        private Instance() {
        }
    }
}
