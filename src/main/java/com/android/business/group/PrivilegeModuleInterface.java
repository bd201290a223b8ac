package com.android.business.group;

import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;

import java.util.List;

import exception.BusinessException;

/**
 * 权限相关功能接口
 * 
 *
 */
public interface PrivilegeModuleInterface {
    /**
     * 获取通道的授权列表
     * @param channelId 通道id
     * @return 授权列表的数据
     * @throws BusinessException
     */
    public List<ShareInfo> getAuthorityUserList(String channelId) throws BusinessException;

    /**
     * 获取用户角色及其权限信息
     * @return 用户角色信息
     * @throws BusinessException
     */
    public List<UserRoleInfo> getRoleInfo() throws BusinessException;

    /**
     * 判断是否对设备有删除权限
     * 
     * @param devId 设备id
     * @return 有删除权限返回true, 否则返回false
     * @throws BusinessException
     */
    public boolean hasDelDevPrivilege(String devId) throws BusinessException;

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
    public boolean hasPrivilegeByChnlUuid(String chnlUuid, int privilege) throws BusinessException;

    /**
     * 判断是否对某个通道有指定的权限,无限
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
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String chnlUuid, int privilege) throws BusinessException;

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
    public boolean hasPrivilegeByDevUuid(String devUuid, int privilege) throws BusinessException;

    /**
     * 判断是否对某个设备有指定的权限，无视权限
     * <p>
     * 本地缓存中查询
     * </p>
     * @param devUuid 设备ID
     * @param privilege 权限 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int privilege) throws BusinessException;

    /**
     * 判断是否对某个通道有实时取流权限
     * 
     * @param chnlUuid 通道ID
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String chnlUuid) throws BusinessException;

    /**
     * 判断是否对某个通道有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 不包含设备权限
     * </p>
     * 
     * @param id 通道ID
     * @param type 权限类型{@link Privilege}
     * @return 成功返回true,否则false
     * @throws BusinessException
     */
    public boolean hasRightByChannelUuID(String id, int type) throws BusinessException;

    /**
     * 判断是否对某个设备有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     * 
     * @param id 设备ID
     * @param type 权限类型
     * @return 成功返回true,否则false
     * @throws BusinessException
     * 
     */
    public boolean hasRightByDevUuID(String id, int type) throws BusinessException;

    /**
     * 判断是否对某个设备有视频查看权限
     * <p>
     * 本地缓存中查询
     * </p>
     * 
     * @param id 设备ID
     * @return 成功返回true,否则false
     * @throws BusinessException
     */
    public boolean hasVideoRightByDevUuID(String id) throws BusinessException;

    /**
     * 判断是否对某个分组有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     *
     * @param id 分组ID
     * @param privilege 权限 {@link Privilege}
     * @return 授权返回true, 否则false
     */
    public boolean hasGroupPrivilege(String id, int privilege);
}
