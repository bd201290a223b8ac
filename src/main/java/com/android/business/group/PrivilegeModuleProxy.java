package com.android.business.group;

import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;

import java.util.List;

import exception.BusinessException;
import task.BusinessTask;
import messagehandler.MessageHandler;

/**
 * 设备及通道权限相关接口
 * <p>
 * 本类统一权限的访问入口
 * </p>
 */
public class PrivilegeModuleProxy {
    /**
     * Assigned only in the private constructor, so it is set once getInstance has returned.
     */
    private PrivilegeModuleInterface privilegeModule = null;

    // 单例模式
    public static PrivilegeModuleProxy getInstance() {
        return Instance.instance;
    }

    /**
     * 异步获取通道的授权列表接口
     * 
     * @param channelId 通道id
     * @param mBaseHandler 调用者提供的Handler
     */
    public void asynGetAuthorityUserList(final String channelId,
            MessageHandler mBaseHandler) {
        // The work runs in doBusiness. On success the handler gets a message with what 1 and the
        // list as obj. If the lookup throws, this code sends no what-1 message.
        new BusinessTask(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                List<ShareInfo> data = privilegeModule.getAuthorityUserList(channelId);

                mBaseHandler.obtainMessage(1, data).sendToTarget();
            }

        };
    }

    /**
     * 异步获取角色和权限间的映射接口
     * 
     * @param mBaseHandler 调用者提供的Handler
     */
    public void asynGetRoleInfo(MessageHandler mBaseHandler) {
        // Same contract as asynGetAuthorityUserList: the what-1 message carries the role list.
        new BusinessTask(mBaseHandler) {

            @Override
            public void doBusiness() throws BusinessException {
                List<UserRoleInfo> data = privilegeModule.getRoleInfo();

                mBaseHandler.obtainMessage(1, data).sendToTarget();
            }
        };
    }

    /**
     * 获取权限逻辑实现类
     * 
     */
    public PrivilegeModuleInterface getBusiness() {
        // Returns the same PrivilegeModuleImpl singleton that every method here delegates to.
        return privilegeModule;
    }

    /**
     * 判断是否对设备有删除权限
     * 
     * @param devId 设备id
     * @return 有删除权限返回true, 否则返回false
     * @throws BusinessException
     */
    public boolean hasDelDevPrivilege(String devId) throws BusinessException {
        return privilegeModule.hasDelDevPrivilege(devId);
    }

    /**
     * 判断是否有监控权限
     * 
     * @param id 设备或通道id
     * @return 成功返回true,否则false
     * @throws BusinessException
     */
    public boolean hasMonitorRight(String id) throws BusinessException {
        // The id is looked up as a channel id through hasRightByChannelUuID, whose contract leaves
        // device privileges out.
        return privilegeModule.hasRightByChannelUuID(id, 1);
    }
    
    /**
     * 判断是否有通道的PTZ权限
     * 
     * @param id 通道id
     * @return
     * @throws BusinessException
     */
    public boolean hasPTZControlRight(String id) throws BusinessException {
        // As in the record, preset and talk helpers, the literal goes straight to the channel
        // check. There is no shared constant, so a changed value must be edited at each call site.
        return privilegeModule.hasRightByChannelUuID(id, 8);
    }
    
    /**
     * 判断是否有通道的预置点权限
     * 
     * @param id 通道id
     * @return
     * @throws BusinessException
     */
    public boolean hasPrePointControlRight(String id) throws BusinessException {
        return privilegeModule.hasRightByChannelUuID(id, 65536);
    }
    

    /**
     * 判断是否对某个通道有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 包含设备权限及通道授权
     * </p>
     * @param chnlUuid 通道ID
     * @param privilege 授权类型 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByChnlUuid(String chnlUuid, int privilege) throws BusinessException {
        return privilegeModule.hasPrivilegeByChnlUuid(chnlUuid, privilege);
    }

    /**
     * 判断是否对某个通道有指定的权限，忽略授权情况
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 包含设备权限及通道授权
     * </p>
     * @param chnlUuid 通道ID
     * @param privilege 授权类型 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String chnlUuid, int privilege)
            throws BusinessException {
        return privilegeModule.hasPrivilegeByChnlUuidNoAuthorize(chnlUuid, privilege);
    }

    /**
     * 判断是否对某个设备有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     * @param devUuid 设备ID
     * @param privilege 权限 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByDevUuid(String devUuid, int privilege) throws BusinessException {
        return privilegeModule.hasPrivilegeByDevUuid(devUuid, privilege);
    }

    /**
     * 判断是否对某个设备有指定的权限，忽略权限
     * <p>
     * 本地缓存中查询
     * </p>
     * @param devUuid 设备ID
     * @param privilege 权限 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int privilege)
            throws BusinessException {
        return privilegeModule.hasPrivilegeByDevUuidNoAuthorize(devUuid, privilege);
    }

    /**
     * 判断是否有通道的实时取流权限
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 包含设备权限及通道授权
     * </p>
     * @param chnlUuid 通道id
     * @return 成功返回true,否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String chnlUuid) throws BusinessException {
        return privilegeModule.hasPrivilegePlayRealStreamByChnlUuid(chnlUuid);
    }

    /**
     * 判断是否有对应的录像回放权限
     * 
     * @param id
     * @return 成功返回true,否则false
     * @throws BusinessException
     */
    public boolean hasRecordPlayRight(String id) throws BusinessException {
        return privilegeModule.hasRightByChannelUuID(id, 2);
    }

    /**
     * 判断是否对某个通道有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 包含设备权限及通道授权
     * </p>
     * @param chnlUuid 通道ID
     * @param privilege 权限 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException 
     * 
     */
    public boolean hasRightByChannelUuId(String chnlUuid, int privilege) throws BusinessException {
        // The name differs from the interface method only in the case of the last letter. Both
        // reach hasRightByChannelUuID.
        return privilegeModule.hasRightByChannelUuID(chnlUuid, privilege);
    }

    /**
     * 判断是否对某个设备有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 不包含通道授权
     * </p>
     *
     * @param devUuid 设备ID
     * @param privilege 权限 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasRightsByDevUuId(String devUuid, int privilege) throws BusinessException {
        // Forwards to hasRightByDevUuID even though this name is plural.
        return privilegeModule.hasRightByDevUuID(devUuid, privilege);
    }

    /**
     * 判断是否有双向对讲权限
     * 
     * @param id 通道id
     * @return 成功返回true,否则false
     * @throws BusinessException
     */
    public boolean hasTalkRight(String id) throws BusinessException {
        return privilegeModule.hasRightByChannelUuID(id, 16384);
    }

    private static class Instance {
        static PrivilegeModuleProxy instance = new PrivilegeModuleProxy();
    }

    private PrivilegeModuleProxy() {
        // Binds the implementation once. The holder class makes creation lazy and thread-safe.
        privilegeModule = PrivilegeModuleImpl.getInstance();
    }
}
