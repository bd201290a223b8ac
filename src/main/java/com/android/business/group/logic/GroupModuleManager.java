/*
 * Gives callers one facade over two back ends. Every group, tree, paging, path and search call is
 * forwarded to the object from GroupModuleImpl.getInstance. Every permission and role call goes to
 * the PrivilegeModuleImpl singleton. The class keeps no state beyond those two references, and
 * results and BusinessExceptions pass through unchanged.
 */
package com.android.business.group.logic;

import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.ShareInfo;
import com.android.business.entity.UserRoleInfo;
import com.android.business.group.GroupModuleImpl;
import com.android.business.group.GroupModuleInterface;
import com.android.business.group.PrivilegeModuleImpl;
import com.android.business.group.PrivilegeModuleInterface;

import java.util.List;

import exception.BusinessException;

/**
 * 分组管理类
 */
public class GroupModuleManager {

    /**
     * volatile makes the fully constructed manager visible to other threads once it is published;
     * without it, the unlocked first check in getInstance could see a half-built object.
     */
    private static volatile GroupModuleManager instance;

    private final GroupModuleInterface groupModuleInterface;

    private final PrivilegeModuleInterface privilegeModuleInterface;

    /**
     * Double-checked locking: the unlocked check skips synchronisation once the instance exists,
     * and the second check inside the lock stops two threads that both saw null from each creating
     * one.
     */
    public static GroupModuleManager getInstance() {
        if (instance == null) {
            synchronized (GroupModuleManager.class) {
                if (instance == null) {
                    instance = new GroupModuleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both delegates are fixed here and never reassigned; because the constructor is public,
     * instances made with new also bind to whatever the two getInstance methods return.
     */
    public GroupModuleManager() {
        groupModuleInterface = GroupModuleImpl.getInstance();
        privilegeModuleInterface = PrivilegeModuleImpl.getInstance();
    }

    /**
     * 加载所有的分组
     */
    public void loadAllGroup() throws BusinessException {
        groupModuleInterface.loadAllGroup();
    }

    /**
     * Overload of loadAllGroup that passes the device preload flag through; the no-argument
     * loadAllGroup leaves that value to GroupModuleImpl.
     */
    public void loadAllGroupWithLoadDevice(boolean isPreLoadDevInfo) throws BusinessException {
        groupModuleInterface.loadAllGroup(isPreLoadDevInfo);
    }

    /**
     * 重新加载分组
     *
     * @param isPreLoadDevInfo
     */
    public void reloadAllGroup(boolean isPreLoadDevInfo) throws BusinessException {
        groupModuleInterface.reloadAllGroup(isPreLoadDevInfo);
    }

    /**
     * 是否正在全局加载分组
     *
     * @return
     */
    public boolean isLoadingAllGroup() throws BusinessException {
        return groupModuleInterface.isLoadingAllGroup();
    }

    /**
     * 是否已经加载了根节点的数据
     *
     * @return
     */
    public boolean isRootGroupLoaded() throws BusinessException {
        return groupModuleInterface.isRootGroupLoaded();
    }

    /**
     * 设置通过分组ID加载设备
     */
    public void setLoadByGroupId(boolean isLoad) {
        // Only forwards the flag; any effect on later loads is decided inside GroupModuleImpl.
        groupModuleInterface.setLoadByGroupId(isLoad);
    }

    /**
     * 是否需要预加载设备信息
     */
    public boolean isNeedPreLoadDevices(String groupId) {
        // Answer comes per group from GroupModuleImpl; checkAndLoadDevicesByGroupId below is the
        // call that loads that group's devices and channels.
        return groupModuleInterface.isNeedPreLoadDevices(groupId);
    }

    /**
     * 加载指定分组相关的设备和通道详情
     */
    public void checkAndLoadDevicesByGroupId(String groupId) throws BusinessException {
        groupModuleInterface.checkAndLoadDevicesByGroupId(groupId);
    }

    /**
     * 获取通道授权用户信息
     */
    public List<ShareInfo> getAuthorityUserList(String chnlUuid) throws BusinessException {
        // Through PrivilegeModuleImpl, this reaches PrivilegeManager.getAuthorityUserList with the
        // same channel id.
        return privilegeModuleInterface.getAuthorityUserList(chnlUuid);
    }

    /**
     * 获取分组当前分页的通道分组页面数据
     */
    public List<DataInfo> getCustomGroupPageDataDepth(String pageId, String groupId, DataInfo parentData, int pageSize)
            throws BusinessException {
        // The public name differs from the delegate's: it calls getCstGroupPageDevChlDataDepth,
        // with the four arguments in the same order.
        return groupModuleInterface.getCstGroupPageDevChlDataDepth(pageId, groupId, parentData, pageSize);
    }

    /**
     * 获取自定义分组树指定设备下的所有子通道
     */
    public List<ChannelInfo> getCustomTreeChannelsOfDev(String devId, String groupId) throws BusinessException {
        return groupModuleInterface.getCustomTreeChannelsOfDev(devId, groupId);
    }

    /**
     * 获取通道所属分组的树结构路径
     */
    public List<String> getChannelGroupPath(String chnlId) throws BusinessException {
        // Channel, device and group paths all come from GroupModuleImpl as lists of strings; this
        // class does no ordering or filtering of them.
        return groupModuleInterface.getChannelGroupPath(chnlId);
    }

    /**
     * 获取设备所属分组的树结构路径
     */
    public List<String> getDeviceGroupPath(String devId) throws BusinessException {
        return groupModuleInterface.getDeviceGroupPath(devId);
    }

    /**
     * 添加分组过滤
     */
    public void addGroupTreeFilter(String id, boolean isFilter, ICustomMatcher iCustomMatcher) {
        groupModuleInterface.addGroupTreeFilter(id, isFilter, iCustomMatcher);
    }

    /**
     * 获取用户角色信息
     */
    public List<UserRoleInfo> getRoleInfo() throws BusinessException {
        return privilegeModuleInterface.getRoleInfo();
    }

    /**
     * 获取分组树的分页数据
     */
    public List<DataInfo> getGroupTreePageData(String pageId, String groupId, DataInfo parentData, int pageSize)
            throws BusinessException {
        return groupModuleInterface.getGroupTreePageData(pageId, groupId, parentData, pageSize);
    }

    /**
     * 获取分组当前分页的通道分组页面数据
     */
    public List<DataInfo> getGroupPageChannelListDepth(int type, String pageId, DataInfo parentData, int pageSize)
            throws BusinessException {
        // type, pageId, parentData and pageSize are passed in order; the channel and device page
        // variants differ only in which GroupModuleImpl method they call.
        return groupModuleInterface.getGroupPageChannelListDepth(type, pageId, parentData, pageSize);
    }

    /**
     * 获取分组当前分页的设备列表数据
     */
    public List<DataInfo> getGroupPageDevListDepth(int type, String pageId, DataInfo parentData, int pageSize)
            throws BusinessException {
        return groupModuleInterface.getGroupPageDevListDepth(type, pageId, parentData, pageSize);
    }

    /**
     * 获取分组路径
     */
    public List<String> getGroupPath(String groupId) throws BusinessException {
        return groupModuleInterface.getGroupPath(groupId);
    }

    /**
     * 获取分组下的所有通道，包含子分组
     */
    public List<ChannelInfo> searchGroupChannelsDepth(String groupId, String key, List<ChannelInfo.ChannelCategory> types)
            throws BusinessException {
        return groupModuleInterface.searchGroupChannelsDepth(groupId, key, types);
    }

    /**
     * 获取分组下的所有通道，包含子分组
     */
    public boolean searchGroupTreeChannelsDepth(List<ChannelInfo> channels, List<String> oriData, String pageId, String groupId,
                                                String key, int pageSize, int position) throws BusinessException {
        // Forwards channels, pageId, oriData and key to searchTreeChannelsInList, with pageId
        // placed ahead of oriData there; the boolean comes straight from that call.
        return groupModuleInterface.searchTreeChannelsInList(channels, pageId, oriData, key);
    }

    /**
     * 获取分组下的所有设备，包含子分组
     */
    public boolean searchGroupTreeDevDepth(List<DataInfo> devs, List<String> oriData, String pageId, String groupId, String key, int pageSize, int position)
            throws BusinessException {
        // Same shape as the channel search: devs, pageId, oriData and key go to
        // searchTreeDevsInList, with pageId ahead of oriData.
        return groupModuleInterface.searchTreeDevsInList(devs, pageId, oriData, key);
    }

    /**
     * 判断是否对设备有删除权限
     *
     * @param devId 设备id
     * @return 有删除权限返回true, 否则返回false
     */
    public boolean hasDelDevPrivilege(String devId) throws BusinessException {
        return privilegeModuleInterface.hasDelDevPrivilege(devId);
    }

    /**
     * 判断是否对分组有指定的权限
     *
     * @param devId 分组id
     * @return 有权限返回true, 否则返回false
     */
    public boolean hasGroupPrivilege(String devId, int privilege) {
        // Unlike the other permission checks, this one declares no BusinessException, and its
        // answer comes from PrivilegeModuleImpl.hasGroupPrivilege itself rather than from
        // PrivilegeManager.
        return privilegeModuleInterface.hasGroupPrivilege(devId, privilege);
    }

    /**
     * 判断是否对某个通道有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 包含设备权限及通道授权
     * </p>
     *
     * @param chnlUuid  通道ID
     * @param privilege 授权类型 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByChnlUuid(String chnlUuid, int privilege) throws BusinessException {
        // Call chain: PrivilegeModuleImpl fetches the PrivilegeManager singleton on each call and
        // asks it hasPrivilegeByChnlUuid; the boolean is returned as is.
        return privilegeModuleInterface.hasPrivilegeByChnlUuid(chnlUuid, privilege);
    }

    /**
     * 判断是否对某个通道有指定的权限，忽略授权情况
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 包含设备权限及通道授权
     * </p>
     *
     * @param chnlUuid  通道ID
     * @param privilege 授权类型 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByChnlUuidNoAuthorize(String chnlUuid, int privilege) throws BusinessException {
        // Both NoAuthorize variants follow the same path to the PrivilegeManager method of the
        // same name; only that method decides how the check differs.
        return privilegeModuleInterface.hasPrivilegeByChnlUuidNoAuthorize(chnlUuid, privilege);
    }

    /**
     * 判断是否对某个设备有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     *
     * @param devUuid   设备ID
     * @param privilege 权限 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByDevUuid(String devUuid, int privilege) throws BusinessException {
        return privilegeModuleInterface.hasPrivilegeByDevUuid(devUuid, privilege);
    }

    /**
     * 判断是否对某个设备有指定的权限，忽略权限
     * <p>
     * 本地缓存中查询
     * </p>
     *
     * @param devUuid   设备ID
     * @param privilege 权限 {@link Privilege}
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegeByDevUuidNoAuthorize(String devUuid, int privilege) throws BusinessException {
        return privilegeModuleInterface.hasPrivilegeByDevUuidNoAuthorize(devUuid, privilege);
    }

    /**
     * 判断是否对某个通道有实时取流权限
     *
     * @param chnlUuid 通道ID
     * @return 授权返回true, 否则false
     * @throws BusinessException
     */
    public boolean hasPrivilegePlayRealStreamByChnlUuid(String chnlUuid) throws BusinessException {
        return privilegeModuleInterface.hasPrivilegePlayRealStreamByChnlUuid(chnlUuid);
    }

    /**
     * 判断是否对某个通道有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     * <p>
     * 不包含设备权限
     * </p>
     *
     * @param id   通道ID
     * @param type 权限类型{@link Privilege}
     * @return 成功返回true,否则false
     * @throws BusinessException
     */
    public boolean hasRightByChannelUuID(String id, int type) throws BusinessException {
        // Reaches PrivilegeManager.hasRightByChannelUuID; PrivilegeModuleProxy's monitor, record,
        // PTZ, talk and preset helpers call this same query with fixed privilege codes.
        return privilegeModuleInterface.hasRightByChannelUuID(id, type);
    }

    /**
     * 判断是否对某个设备有指定的权限
     * <p>
     * 本地缓存中查询
     * </p>
     *
     * @param id   设备ID
     * @param type 权限类型
     * @return 成功返回true,否则false
     * @throws BusinessException
     */
    public boolean hasRightByDevUuID(String id, int type) throws BusinessException {
        return privilegeModuleInterface.hasRightByDevUuID(id, type);
    }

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
    public boolean hasVideoRightByDevUuID(String id) throws BusinessException {
        // Through PrivilegeModuleImpl this returns exactly what hasRightByDevUuID here returns for
        // type 3.
        return privilegeModuleInterface.hasVideoRightByDevUuID(id);
    }

    /**
     * 清除分组缓存
     */
    public void clearCacheGroups() {
        // Only GroupModuleImpl's cache is cleared; privilege data held by PrivilegeManager is not
        // touched by this call.
        groupModuleInterface.clearCacheGroups();
    }

    /**
     * 获取分组信息
     *
     * @param groupId
     * @return
     */
    public GroupInfo getGroupInfo(String groupId) throws BusinessException {
        return groupModuleInterface.getGroupInfo(groupId);
    }

    /**
     * 获取分组列表
     *
     * @param keyWord
     * @param groupId
     * @return
     */
    public List<GroupInfo> getGroupList(String keyWord, String groupId) throws BusinessException {
        // keyWord and groupId are forwarded as given; matching and scope are decided by
        // GroupModuleImpl.
        return groupModuleInterface.getGroupList(keyWord, groupId);
    }

    /**
     * 获取平级子分组列表
     *
     * @param pageId
     * @param groupId
     * @param dataInfo
     * @param type
     * @return
     */
    public List<GroupInfo> getSiblingChildGroupList(String pageId, String groupId, GroupInfo dataInfo, int type) throws BusinessException {
        // All four arguments go to GroupModuleImpl in the same order, and its list is returned
        // unchanged.
        return groupModuleInterface.getSiblingChildGroupList(pageId, groupId, dataInfo, type);
    }
}
