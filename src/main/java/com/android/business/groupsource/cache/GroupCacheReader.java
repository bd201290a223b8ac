/*
 * Serves GroupSrcInterface queries from the in-memory tree of GroupCacheManager. Each call
 * resolves a Group node by id and returns either its GroupInfo or the GroupInfo list of its
 * children. moduleId is not used. The sibling methods page through one parent's child list, using
 * currentGroup as a cursor matched by group id. Unknown ids propagate the manager's
 * BusinessException.
 */
package com.android.business.groupsource.cache;

import android.text.TextUtils;

import com.android.business.entity.GroupInfo;
import com.android.business.groupsource.GroupSrcInterface;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

/**
 * 缓存数据获取
 * 
 */
public class GroupCacheReader implements GroupSrcInterface {

    public static GroupCacheReader instance() {
        return Instance.instance;
    }

    /**
     * 返回所有子分组
     * 
     * @param moduleId
     * @param groupUniqueId
     * @return
     * @throws BusinessException
     */
    @Override
    public List<GroupInfo> getChildGroups(final String moduleId, final String groupUniqueId) throws BusinessException {

        // A null id resolves to the root through the manager's getGroup.
        return GroupCacheManager.getInstance().getGroup(groupUniqueId).getChildGroupInfo();

    }

    @Override
    public GroupInfo getGroup(final String groupUniqueId) throws BusinessException {
        // Both null and empty ids map to the root here, while other ids go through the manager's
        // map lookup.
        if (TextUtils.isEmpty(groupUniqueId)) {
            return GroupCacheManager.getInstance().getRootGroup().mData;
        } else {
            return GroupCacheManager.getInstance().getGroup(groupUniqueId).mData;
        }
    }

    /**
     * 返回下一个兄弟分组，如果当前group是null则返回第一个兄弟分组
     * 
     * @param moduleId
     * @param groupUniqueId
     * @param currentGroup
     * @return
     * @throws BusinessException
     */
    @Override
    public GroupInfo getNextSiblingGroup(final String moduleId, final String groupUniqueId,
            final GroupInfo currentGroup) throws BusinessException {

        // Siblings here are the children of groupUniqueId, and currentGroup is one of them.
        List<GroupInfo> groups = GroupCacheManager.getInstance().getGroup(groupUniqueId).getChildGroupInfo();

        if (groups == null || groups.size() == 0)
            return null;

        if (currentGroup == null) {
            return groups.get(0);
        } else {
            // The flag is set on the id match, so the next iteration returns the following child.
            // For example, with children [A, B, C], cursor B returns C, and cursor C or an
            // unmatched cursor returns null.
            boolean flag = false;
            for (GroupInfo group : groups) {
                if (flag)
                    return group;

                if (group.getGroupId().equals(currentGroup.getGroupId()))
                    flag = true;
            }
        }

        return null;
    }

    /**
     * 返回start开始的count个组，不包括start,如果start是null则包括第一个
     * 
     * @return
     * @throws BusinessException
     */
    @Override
    public List<GroupInfo> getNextSiblingGroups(String moduleId, String groupUniqueId, GroupInfo currentGroup,
            int count) throws BusinessException {

        List<GroupInfo> groups = GroupCacheManager.getInstance().getGroup(groupUniqueId).getChildGroupInfo();

        if (groups == null)
            return null;

        List<GroupInfo> subList = null;
        int startIndex = -1;

        if (currentGroup == null) {
            // Without a cursor, the first min(size, count) children are returned. For example, 5
            // children and count 3 give indices 0 to 2. This branch returns a view backed by the
            // list from getChildGroupInfo, while the cursor branch copies into a new ArrayList.
            subList = groups.subList(0, groups.size() < count ? groups.size() : count);
            return subList;
        }

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getGroupId().equals(currentGroup.getGroupId())) {
                startIndex = i;
                break;
            }
        }

        // The cursor itself is excluded. For example, with 5 children, the cursor at index 1 and
        // count 3, the result is indices 2 to 4. A cursor at index 4 or a cursor not found returns
        // null.
        if (startIndex >= 0 && (startIndex + 1) < groups.size()) {
            subList = groups.subList(startIndex + 1,
                    (startIndex + 1 + count) > groups.size() ? groups.size() : startIndex + 1 + count);
            if (subList != null)
                subList = new ArrayList<GroupInfo>(subList);
        }

        return subList;
    }

    @Override
    public GroupInfo getRoot() throws BusinessException {
        return GroupCacheManager.getInstance().getRootGroup().mData;
    }

    @Override
    public boolean hasGroupTreeData() {
        // True from the moment a root is set until the manager clears it.
        return GroupCacheManager.getInstance().getRootGroup() != null;
    }

    private GroupCacheReader() {

    }

    private static class Instance {
        static GroupCacheReader instance = new GroupCacheReader();
    }

}
