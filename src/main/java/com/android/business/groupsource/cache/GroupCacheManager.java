/*
 * Keeps the group tree loaded from the configuration service in memory. It holds a map from group
 * id to Group node plus a root reference. Each GroupInfo's device and channel id lists are moved
 * into the GroupDeviceIdRelation and GroupChannelIdRelation singletons, keyed by group id.
 * loadAllGroup clears all three stores, queries the data adapter with the user's root group id
 * from preferences, picks a root, and hands the rest of the list to that root to build children.
 * Every mGroupFactory access is done under mGroupThreadLock. After a structural change, the full
 * group list, or after a refresh a single group, is written through GroupDBWriter when
 * mIsSaveGroupToDB is set. Lookups of unknown ids throw BusinessException.
 */
package com.android.business.groupsource.cache;

import android.content.Context;
import android.text.TextUtils;

import com.android.business.adapter.DataAdapterImpl;
import com.android.business.adapter.DataAdapterInterface;
import com.android.business.common.CommonModuleProxy;
import com.android.business.device.GroupChannelIdRelation;
import com.android.business.device.GroupDeviceIdRelation;
import com.android.business.entity.GroupInfo;
import com.android.business.groupsource.persistence.GroupDBWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import preference.PreferenceHelper;

import exception.BusinessException;

import logger.Logger;

/**
 * 从配置服务上加载资源
 */
public class GroupCacheManager {
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Index of Group nodes by id. Nodes enter through CreateGroup and leave through removeGroup or
     * a full clear.
     */
    private HashMap<String, Group> mGroupFactory;

    /**
     * 数据读取进程更新数据时候的锁，为了保证不会读取到更新一般的数据
     */
    private byte[] mGroupThreadLock = new byte[0];

    private Context envApplication;// 平台环境

    private DataAdapterInterface mDataAdapterInterface; //服务器数据拉取的接口

    /**
     * Null before the first load and after clearGroupData. getGroup(null) returns this node.
     */
    private Group mRootGroup = null;
    
    private boolean bLoadingAllGroup = false;
    
    /**
     * 是否将配置服务上的数据更新到分组数据存储上
     */
    private boolean mIsSaveGroupToDB = true;

    
     
    
    
    public static GroupCacheManager getInstance() {
        return Instance.instance;
    }


    public boolean isLoadingAllGroup() {
        return bLoadingAllGroup;
    }


    /**
     * 从配置服备上加载根设备分组以及子分组
     * @throws BusinessException 
     */
    public void loadAllGroup() throws BusinessException {
    	// The flag is set before the lock is taken, so callers already see a load in progress
    	// while this thread waits for the lock.
    	bLoadingAllGroup = true;
        synchronized (mGroupThreadLock) {
            
        	// The old tree is detached first. Then the id index and both relation tables are
        	// emptied, so no entry from the previous load survives.
        	if (this.mRootGroup != null) {
        		this.mRootGroup.deleteAllChild();
        	}
            
        	this.mGroupFactory.clear();
            GroupDeviceIdRelation.instance().clear();
            GroupChannelIdRelation.instance().clear();
            
            String userRootGroupId = this.getUserRootGroupId();
            Logger.log(TAG, "business load group begin");
            List<GroupInfo> totalList;
            try {
                // If the query fails, the loading flag is reset and the exception is rethrown. The
                // cache stays cleared.
                totalList = mDataAdapterInterface.queryGroup(userRootGroupId);
            } catch (BusinessException e) {
               bLoadingAllGroup = false;
               throw e;
            }
            
            
            // Only a non-empty result rebuilds the tree.
            if (totalList != null && !totalList.isEmpty()) {
                this.mRootGroup = null;

                // 构建根分组
                for (GroupInfo g : totalList) {
                    // The first group with an empty parent id becomes the root. It is removed
                    // during the for-each loop, and the break right after keeps the iterator from
                    // advancing again, which avoids a ConcurrentModificationException.
                    if (TextUtils.isEmpty(g.getGroupParentId())) {
                    	this.mRootGroup = CreateGroup(null, g);
                        totalList.remove(g);
                        break;
                    }
                }

                if (this.mRootGroup == null) {
                    // 没有找到空父分组的分组，说明返回的列表有问题，那么就认定一个根结点出来。
                	this.mRootGroup = CreateGroup(null, totalList.get(0));
                    totalList.remove(0);
                }
                
                // The list passed here no longer contains the root entry.
                this.mRootGroup.CreateAllChild(totalList);
            }
            
            Logger.log(TAG, "business create all group end");
        }

        bLoadingAllGroup = false;
        
        // 更新分组数据缓存
        if (mIsSaveGroupToDB == true) {
            updateDBAllGroups();
        }
    }
    
    
    
    /**
     * @param pGroup 父分组，为null时创建的是根分组
     * @param childInfo 新分组的信息
     */
    public Group CreateGroup(Group pGroup, GroupInfo childInfo) {
        if (pGroup != null) {
            // The parent uuid is overwritten from the given parent node, or set to null for a
            // root. The tree position is therefore set here, not by the incoming data.
            childInfo.setParentUuid(pGroup.getId());
        } else {
            childInfo.setParentUuid(null);
        }

        Group newGroup = new Group(childInfo);
        synchronized (mGroupThreadLock) {
            // The node is registered under its id before the relation tables are filled, replacing
            // any node with the same id.
            mGroupFactory.put(newGroup.getId(), newGroup);
        }
        // 保存分组下的设备与通道信息
        GroupDeviceIdRelation.instance().put(childInfo.getGroupId(), childInfo.getDevList());
        childInfo.setDevList(null);
        GroupChannelIdRelation.instance().put(childInfo.getGroupId(), childInfo.getChannelList());
        childInfo.setChannelList(null);

        return newGroup;
    }

    /**
     * 清除分组数据
     */
    public void clearGroupData() {
        // Unlike loadAllGroup, this also nulls the root and writes nothing to the database.
        synchronized (mGroupThreadLock) {
        	if (this.mRootGroup != null) {
        		this.mRootGroup.deleteAllChild();
        	}
            this.mGroupFactory.clear();
            GroupDeviceIdRelation.instance().clear();
            GroupChannelIdRelation.instance().clear();
            this.mRootGroup = null;
        }
    }


    /**
     * 判断分组id是否已经存在缓存中
     * 
     * @param groupUuid
     * @return
     */
    
    public boolean containGroup(String groupUuid) {
        synchronized (mGroupThreadLock) {
            // A null or empty id is never cached, so the answer is false without a lookup.
            if (TextUtils.isEmpty(groupUuid)) {
                return false;
            }

            // Returns true only when the key is present and maps to a non-null node.
            if (mGroupFactory.containsKey(groupUuid)) {
                if (mGroupFactory.get(groupUuid) != null)
                    return true;
                else
                    return false;
            } else {
                return false;
            }
        }
    }

    /**
     * 根据设备分组id删除分组
     * 
     * @param groupUuid
     * @throws BusinessException
     */
    public void deleteGroup(String groupUuid) throws BusinessException {
    	
        // Throws if the id is not cached.
        Group group = this.getGroup(groupUuid);
        
        Group parent = null;
        try {
        	// Looks up the parent. A null parent uuid returns the root itself, and a failed lookup
        	// leaves parent as null.
        	parent = this.getGroup(group.mData.getParentUuid());
		} catch (BusinessException e) {
			e.printStackTrace();
		}
        
        // When the group is the root, its parent lookup returns the same node, or null. Either
        // case takes the else branch and clears the whole tree. For example, deleting the root
        // with a null parent uuid gives parent == group.
        if (parent != null && parent != group) {
            parent.deleteChild(group);
        } else {
            this.mRootGroup.deleteAllChild();
            this.mRootGroup = null;
        }
        if (mIsSaveGroupToDB == true) {
            updateDBAllGroups();
        }
    }

    /**
     * Returns a new list holding the live GroupInfo objects of every cached node, in HashMap
     * iteration order, which has no defined sequence.
     */
    public List<GroupInfo> getAllGroupInfo() throws BusinessException {
        List<GroupInfo> list = new ArrayList<GroupInfo>();
        synchronized (mGroupThreadLock) {
            Iterator<Map.Entry<String, Group>> it = mGroupFactory.entrySet().iterator();
            Map.Entry<String, Group> e = null;
            while (it.hasNext()) {
                e = it.next();
                list.add(e.getValue().mData);
            }
        }
        return list;
    }

    /**
     * 根据设备分组id获取设备分组缓存数据，包含了父子关系链表
     * 
     * @param groupUuid
     * @return
     * @throws BusinessException
     */
    public Group getGroup(String groupUuid) throws BusinessException {
       
        // A null id means the root and throws when no tree is loaded. An empty string is not
        // treated as the root and goes through the map lookup.
        if (groupUuid == null) {
            if (this.mRootGroup == null)
                throw new BusinessException(5);
            return this.mRootGroup;
        }

        synchronized (mGroupThreadLock) {
            // The containsKey check and the get run under the same lock, so no other locked change
            // can remove the entry between them.
            if (!mGroupFactory.containsKey(groupUuid)) {
                throw new BusinessException(5);
            }

            return mGroupFactory.get(groupUuid);
        }
    }

    /**
     * 获取设备分组缓存
     * 
     * @param groupUuid
     *            分组uuid
     * @return
     * @throws BusinessException
     */
    public GroupInfo getGroupInfo(String groupUuid) throws BusinessException {
        return getGroup(groupUuid).mData;
    }

    /**
     * 获取指定分组及其所有上级分组的名字，从根分组开始排列
     * @param groupUuid
     * @return
     * @throws BusinessException
     */
    public List<String> getParentGroupNameList(String groupUuid) throws BusinessException {
        // A null or empty id returns null rather than an empty list.
        if (TextUtils.isEmpty(groupUuid)) {
            return null;
        }

        List<String> groupNameList = new LinkedList<String>();

        GroupInfo cGroup = getGroup(groupUuid).mData;

        groupNameList.add(cGroup.getGroupName());

        // 逐级向上查找，直到根分组
        while (!mRootGroup.mData.getGroupId().equals(cGroup.getGroupId())) {
            cGroup = getGroup(cGroup.getParentUuid()).mData;
            groupNameList.add(0, cGroup.getGroupName());
        }

        return groupNameList;
    }

    /**
     * 获取根分组
     * 
     * @return
     */
    public Group getRootGroup() {
        return this.mRootGroup;
    }

    /**
     * 获取用户组id
     * 
     * @return
     * @throws BusinessException
     */
    public String getUserRootGroupId() throws BusinessException {
        // Reads the user's root group id from preferences under the key USER_GROUPID.
        return PreferenceHelper.getInstance(envApplication).getString("USER_GROUPID");
    }

    
    
    /**
     * 读取分组信息从分组缓存
     * 
     * @param groupUuid
     *            分组编号
     * @return 分组信息，没找到对应的缓存分组为null
     * @throws BusinessException
     */
    public Group loadGroupInfo(String groupUuid) throws BusinessException {
        Group cGroup = getGroup(groupUuid);

        if (cGroup == null)
            return null;

        // Fetches fresh data from the server. If the server returns null, the cached node is
        // returned unchanged and nothing is written.
        GroupInfo gInfo = mDataAdapterInterface.queryGroupInfo(groupUuid);

        if (gInfo == null) {
            return cGroup;
        }

        cGroup.updateGroupDataInfo(gInfo);

        if (mIsSaveGroupToDB == true) {
            // Only this one group's record is rewritten, not the whole table.
            updateDBGroup(groupUuid);
        }

        return cGroup;
    }
    
    /**
     * 直接读取某个分组，保留之前的分组树关系，也用于新增某个节点
     * @param groupId
     * @param parentId
     * @return
     * @throws BusinessException 
     */
    public Group reLoadGroup(String groupId, String parentId) throws BusinessException {        
        // With no parent id given, the group's current cached parent is reused. In that case
        // groupId must already be cached, or getGroup throws.
        if(TextUtils.isEmpty(parentId)){
            Group cGroup = getGroup(groupId);
            
            if(cGroup == null)
                return null;
            
            parentId = cGroup.mData.getParentUuid();
        }
        
        Group parent = getGroup(parentId);
        
        if (parent == null) {
        	return null;
        }
        
        
        // An existing node is detached from its current parent before it is re-added. This lets
        // the same call move a group to a new parent or refresh it in place.
        if(containGroup(groupId)){
            Group group = getGroup(groupId);
            if(group != null){
            	getGroup(group.mData.getParentUuid()).deleteChild(group);
            }
        }
       
        GroupInfo info = mDataAdapterInterface.queryGroupInfo(groupId);
        
        if (info == null) {
        	// If the server has no data, null is returned after any earlier detach.
        	return null;
        }
        
        // The parent id is forced to the target parent before the child is added.
        info.setGroupParentId(parentId);
        parent.AddChild(info);
        
        // 更新分组数据缓存
        if (mIsSaveGroupToDB == true) {
            updateDBAllGroups();
        }
        
       // Looks up the node again by id from the map, so a missing registration throws here.
       return getGroup(groupId);
    }

    /**
     * 清除分组缓存
     * 
     * @param group
     *            单独删除该分组在缓存中的引用
     */
    public void removeGroup(Group group) {
    	// Removes only this node's entries from the two relation tables and the map. Children of
    	// the node are not touched here.
    	GroupDeviceIdRelation.instance().remove(group.mData.getGroupId());
    	GroupChannelIdRelation.instance().remove(group.mData.getGroupId());

        synchronized (mGroupThreadLock) {
            mGroupFactory.remove(group.getId());	
        }
    }

    private void updateDBAllGroups() throws BusinessException {
        // Writes a snapshot of every cached group, taken under the lock, to the database writer.
        List<GroupInfo> tGroups = getAllGroupInfo();
        // 存入缓存设备分组信息
        GroupDBWriter.getInstance().writeAllGroupToDB(tGroups);

    }

    private void updateDBGroup(String id) throws BusinessException {
        GroupInfo tGroups = getGroupInfo(id);
        // 存入缓存设备分组信息
        GroupDBWriter.getInstance().updateDBGroupInfo(tGroups);

    }

    /**
     * If the environment lookup fails, it is printed and envApplication stays null, which
     * getUserRootGroupId later passes to PreferenceHelper.
     */
    private GroupCacheManager() {
        mRootGroup = null;
        mGroupFactory = new HashMap<String, Group>();
        try {
            envApplication = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        mDataAdapterInterface = DataAdapterImpl.getInstance();
    }

    private static class Instance {
        static GroupCacheManager instance = new GroupCacheManager();
    }

}
