/*
 * Declares the reads that GroupSrcManager makes on the group tree: one group, the root, the
 * children of a group under a tree key, and the one sibling or the run of up to count siblings
 * after a given group, plus whether tree data is present.
 */
package com.android.business.groupsource;

import com.android.business.entity.GroupInfo;

import java.util.List;

import exception.BusinessException;

/**
 * Where the group tree is read from (the group cache).
 */
public interface GroupSrcInterface {

    List<GroupInfo> getChildGroups(String moduleId, String groupUniqueId) throws BusinessException;

    GroupInfo getGroup(String groupUniqueId) throws BusinessException;

    GroupInfo getNextSiblingGroup(String moduleId, String groupUniqueId, GroupInfo currentGroup) throws BusinessException;

    List<GroupInfo> getNextSiblingGroups(String moduleId, String groupUniqueId, GroupInfo currentGroup, int count) throws BusinessException;

    GroupInfo getRoot() throws BusinessException;

    boolean hasGroupTreeData();
}
