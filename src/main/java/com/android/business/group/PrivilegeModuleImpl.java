/*
 * Answers permission queries on channels, devices and groups by handing each call to the
 * PrivilegeManager singleton, which is looked up again on every call. Each method returns
 * PrivilegeManager's result or lets its BusinessException propagate. One shared instance is
 * reached through getInstance, and PrivilegeModuleProxy and GroupModuleManager hold it as a
 * PrivilegeModuleInterface.
 */
package com.android.business.group;

import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;

import java.util.List;

import exception.BusinessException;

/**
 * 权限相关功能实现
 * 
 */
public class PrivilegeModuleImpl implements PrivilegeModuleInterface {

    /**
     * Returns the instance held by the nested holder class; the JVM creates it once, on first
     * access, and class initialisation guards against races, while the private constructor keeps
     * other code from making more.
     */
    public static PrivilegeModuleInterface getInstance() {
        return Instance.instance;
    }

    @Override
    public List<ShareInfo> getAuthorityUserList(String channelId) throws BusinessException {
        return PrivilegeManager.getInstance().getAuthorityUserList(channelId);
    }

    @Override
    public List<UserRoleInfo> getRoleInfo() throws BusinessException {
        return PrivilegeManager.getInstance().getRoleInfo();
    }

    @Override
    public boolean hasDelDevPrivilege(String devId) throws BusinessException {
        return PrivilegeManager.getInstance().hasDelDevPrivilege(devId);
    }

    @Override
    public boolean hasPrivilegeByChnlUuid(String chnlUuid, int privilege) throws BusinessException {
        return PrivilegeManager.getInstance().hasPrivilegeByChnlUuid(chnlUuid, privilege);
    }

    @Override
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String chnlUuid, int privilege)
            throws BusinessException {
        return PrivilegeManager.getInstance().hasPrivilegeByChnlUuidNoAuthorize(chnlUuid, privilege);
    }

    @Override
    public boolean hasPrivilegeByDevUuid(String devUuid, int privilege) throws BusinessException {
        return PrivilegeManager.getInstance().hasPrivilegeByDevUuid(devUuid, privilege);
    }

    @Override
    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int privilege)
            throws BusinessException {
        return PrivilegeManager.getInstance().hasPrivilegeByDevUuidNoAuthorize(devUuid, privilege);
    }

    @Override
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String chnlUuid) throws BusinessException {
        return PrivilegeManager.getInstance().hasPrivilegePlayRealStreamByChnlUuid(chnlUuid);
    }

    @Override
    public boolean hasRightByChannelUuID(String chnUuid, int privilege) throws BusinessException {
        return PrivilegeManager.getInstance().hasRightByChannelUuID(chnUuid, privilege);
    }

    @Override
    public boolean hasRightByDevUuID(String devUuid, int privilege) throws BusinessException {
        return PrivilegeManager.getInstance().hasRightByDevUuID(devUuid, privilege);
    }

    /**
     * Video right on a device goes through the same device-right query as hasRightByDevUuID, with
     * the privilege code fixed at 3 instead of passed in.
     */
    @Override
    public boolean hasVideoRightByDevUuID(String devUuid) throws BusinessException {
        return PrivilegeManager.getInstance().hasRightByDevUuID(devUuid,
                3);
    }

    @Override
    public boolean hasGroupPrivilege(String id, int privilege) {
       return false;
    }

    /**
     * Holder class: its static field is only initialised when getInstance first touches Instance,
     * so the singleton is created lazily without any locking.
     */
    private static class Instance {
        static PrivilegeModuleImpl instance = new PrivilegeModuleImpl();
    }

    private PrivilegeModuleImpl() {
    }
}
