package com.android.business.groupsource.cache;

import com.android.business.entity.GroupInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the cached group tree: its info (mData) and its child groups, in the platform's order.
 * Children are made through GroupCacheManager.CreateGroup so that the cache indexes them.
 */
public class Group {

    public GroupInfo mData;

    private final List<Group> mChildren = new ArrayList<>();

    public Group(GroupInfo info) {
        if (info.getUuid() == null) {
            info.setUuid(info.getGroupId());
        }
        this.mData = info;
    }

    public String getId() {
        return mData.getUuid();
    }

    /**
     * Builds the subtree from the flat list: each group whose parent id is this group's id becomes
     * a child, and its own children follow from the rest of the list.
     */
    public void CreateAllChild(List<GroupInfo> allGroups) {
        List<Group> created = new ArrayList<>();
        for (GroupInfo info : new ArrayList<>(allGroups)) {
            if (mData.getGroupId() != null && mData.getGroupId().equals(info.getGroupParentId())) {
                allGroups.remove(info);
                created.add(addChildGroup(info));
            }
        }
        for (Group child : created) {
            child.CreateAllChild(allGroups);
        }
    }

    /**
     * Adds one child group (with no children of its own).
     */
    public Group AddChild(GroupInfo info) {
        return addChildGroup(info);
    }

    /**
     * Removes the child and its whole subtree from this node and from the cache.
     */
    public void deleteChild(Group child) {
        child.deleteAllChild();
        synchronized (mChildren) {
            mChildren.remove(child);
        }
        GroupCacheManager.getInstance().removeGroup(child);
    }

    public void deleteAllChild() {
        for (Group child : getChildren()) {
            deleteChild(child);
        }
    }

    public void updateGroupDataInfo(GroupInfo info) {
        mData.setGroupName(info.getGroupName());
    }

    public List<Group> getChildren() {
        synchronized (mChildren) {
            return new ArrayList<>(mChildren);
        }
    }

    public List<GroupInfo> getChildGroupInfo() {
        List<GroupInfo> infos = new ArrayList<>();
        for (Group child : getChildren()) {
            infos.add(child.mData);
        }
        return infos;
    }

    private Group addChildGroup(GroupInfo info) {
        Group child = GroupCacheManager.getInstance().CreateGroup(this, info);
        synchronized (mChildren) {
            mChildren.add(child);
        }
        return child;
    }
}
