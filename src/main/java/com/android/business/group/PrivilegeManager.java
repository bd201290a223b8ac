/*
 * Answers permission questions for channels and devices by testing bit masks against the rights
 * value of each ChannelInfo, which it gets from the channel module. Device-level checks are done
 * through the channels of the device. It also reads the users a channel is shared with, and the
 * user roles, through the data adapter. Most checks return false for an empty uuid, an unknown
 * channel or a failed lookup, but several let a BusinessException from the channel lookup
 * propagate instead.
 */
package com.android.business.group;

import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.device.ChannelModuleInterface;
import com.android.business.device.ChannelModuleProxy;
import com.android.business.device.DeviceModuleInterface;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

public class PrivilegeManager {
    /**
     * Holds the result of the latest getRoleInfo() call, which replaces it each time.
     */
    private List<UserRoleInfo> userRoles = null;
    /**
     * The adapter and module references are taken from their singletons once, when this singleton
     * is built on the first getInstance() call.
     */
    private DataAdapterInterface dataAdapterInterface = DataAdapterImpl.getInstance();
    private ChannelModuleInterface chnnlInterface = ChannelModuleProxy.getInstance().getBusiness();
    private DeviceModuleInterface devInterface = DeviceModuleProxy.getInstance().getBusiness();

    public static PrivilegeManager getInstance() {
        return Instance.instance;
    }

    private PrivilegeManager() {

    }

    private static class Instance {
        static PrivilegeManager instance = new PrivilegeManager();
    }


    /**
     * True if any bit of right is set in the channel's rights, for example right 0x3 against
     * rights 0x2 gives true. Unlike hasPrivilegeByChnlUuid, an exception from getChannel
     * propagates.
     */
    public boolean hasRightByChannelUuID(String channelID, int right) throws BusinessException {
        ChannelInfo channel = chnnlInterface.getChannel(channelID);
        if (channel == null) {
            return false;
        }

        if ((right & channel.getRights()) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True as soon as any channel of the device shares a bit with right. Any exception during the
     * lookup or the loop gives false.
     */
    public boolean hasRightByDevUuID(String deviceUuid, int right) throws BusinessException {
        if (TextUtils.isEmpty(deviceUuid)) {
            return false;
        }
        try {
            ArrayList<ChannelInfo> channels = chnnlInterface.getChannelList(deviceUuid);
            for (ChannelInfo channel : channels) {
                if ((channel.getRights() & right) != 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    public boolean hasGroupPrivilege(String groupUuid,int rights){
        return false;
    };

    /**
     * Only single-channel devices are checked at channel level. A device with 0 or with 2 or more
     * channels returns true without a rights test, for example a 4-channel device gives true.
     */
    public boolean hasPrivilegeByDevUuid(String devUuid, int right) throws BusinessException{
        if(TextUtils.isEmpty(devUuid)){
            return false;
        }
        ChannelInfo channel;
        try {
            ArrayList<ChannelInfo> chssels = chnnlInterface.getChannelList(devUuid);
            if (chssels.size() != 1) {//非单通道设备不处理
                return true;
            }
            channel = chssels.get(0);
        }catch (Exception e){
            return false;
        }
        return hasPrivilegeByChnlUuid(channel.getUuid(),right);
    }

    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int right) throws BusinessException{
        if(TextUtils.isEmpty(devUuid)){
            return false;
        }
        ChannelInfo channel;
        try {
            ArrayList<ChannelInfo> chssels = chnnlInterface.getChannelList(devUuid);
            if (chssels.size() != 1) {//非单通道设备不处理
                return true;
            }
            channel = chssels.get(0);
        }catch (Exception e){
            return false;
        }
        return hasPrivilegeByChnlUuidNoAuthorize(channel.getUuid(),right);
    }

    /**
     * An unknown channel gives an empty list. Otherwise the users are looked up by the serial code
     * of the owning device and the index of the channel.
     */
    public List<ShareInfo> getAuthorityUserList(String chanelid) throws BusinessException {
        ChannelInfo channel = chnnlInterface.getChannel(chanelid);
        if (channel == null) {
            return new ArrayList<ShareInfo>();
        }
        DeviceInfo dev = devInterface.getDevice(channel.getDeviceUuid());
        List<ShareInfo> shareInfoList = dataAdapterInterface.getAuthorityUserList(dev.getSnCode(), channel.getIndex());
        return shareInfoList;
    }

    /**
     * True only if every camera channel of the device has bit 0x20000 set. The loop stops at the
     * first channel without it, so i equals the size only when none failed, and a device with no
     * camera channels also returns true.
     */
    public boolean hasDelDevPrivilege(String devUuid) throws BusinessException {
        ArrayList<ChannelInfo> channels = chnnlInterface.getChannelList(devUuid);
        ArrayList<ChannelInfo> realChannels = chnnlInterface.getCameraChannelList(channels);
        int i = 0;
        for (; i < realChannels.size(); i++) {
            if ((realChannels.get(i).getRights() & 0x20000L) == 0) {
                break;
            }
        }
        if (i == realChannels.size()) {
            return true;
        }
        return false;
    }

    /**
     * 获取角色信息
     *
     * @return
     * @throws BusinessException
     */
    public List<UserRoleInfo> getRoleInfo() throws BusinessException {
        userRoles = dataAdapterInterface.queryUserRole();
        return userRoles;
    }

    /**
     * 验证时候有播放权限
     *
     * @param channelUuid
     * @return
     * @throws BusinessException
     */
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String channelUuid) throws BusinessException {
        ChannelInfo info = null;
        try {
            info = chnnlInterface.getChannel(channelUuid);
        } catch (Exception e) {
            return false;
        }
        if (info == null) {
            return false;
        }
        // 只能针对real stream and ptz
        if (info.getType() != ChannelInfo.ChannelType.Camera && info.getType() != ChannelInfo.ChannelType.PtzCamera) {
            return false;
        }
        return (info.getRights() & 1L) != 0L;
    }

    /**
     * 获取通道对应的设备是否具有某项权限，非取得通道后计算得到的权限
     *
     * @param channelUuid 通道id
     * @param right       权限数据
     * @return true代表有该项权限
     */
    public boolean hasPrivilegeByDeviceUuid(String channelUuid, int right) throws BusinessException {
        if (TextUtils.isEmpty(channelUuid)) {
            return false;
        }
        //获取当前channel对应的设备ID
        ChannelModuleProxy.getInstance().getDevicByChnlID(channelUuid);

        ChannelInfo info = null;
        try {
            info = chnnlInterface.getChannel(channelUuid);
        } catch (Exception e) {
            return false;
        }

        if (info != null) {
            if ((info.getRights() & right) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lookup exceptions are turned into false, so this returns false for an empty uuid, a failed
     * lookup, an unknown channel or no shared bit.
     */
    public boolean hasPrivilegeByChnlUuid(String channelUuid, int right) throws BusinessException {
        if (TextUtils.isEmpty(channelUuid)) {
            return false;
        }
        ChannelInfo info = null;
        try {
            info = chnnlInterface.getChannel(channelUuid);
        } catch (Exception e) {
            return false;
        }

        if (info != null) {
            if ((info.getRights() & right) != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as hasPrivilegeByChnlUuid, but declared without throws, so callers need no try
     * block.
     */
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String channelUuid, int right) {
        if (TextUtils.isEmpty(channelUuid)) {
            return false;
        }
        ChannelInfo info = null;
        try {
            info = chnnlInterface.getChannel(channelUuid);
        } catch (Exception e) {
            return false;
        }

        if (info != null) {
            if ((info.getRights() & right) != 0) {
                return true;
            }
        }
        return false;
    }


}
