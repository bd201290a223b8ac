/*
 * Wraps GroupCacheManager for loading and clearing the tree, and GroupCacheReader (through
 * mSource) for every read. Child lists pass through filter, which asks CustomFilterSources whether
 * the tree key hides organisations. If it does, each child survives only when holdsMatch finds a
 * matching channel in the child's subtree, either directly or through a matching device. Paging in
 * getNextPageGroups runs over that already filtered list, so page boundaries follow the filtered
 * order.
 */
package com.android.business.groupsource;

import android.text.TextUtils;

import com.android.business.cusfilter.CustomFilterSources;
import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.GroupChannelIdRelation;
import com.android.business.device.GroupDeviceIdRelation;
import com.android.business.entity.GroupInfo;
import com.android.business.groupsource.cache.GroupCacheManager;
import com.android.business.groupsource.cache.GroupCacheReader;

import java.util.ArrayList;
import java.util.List;

import exception.BusinessException;

/**
 * Drives the group cache: loads the tree from the platform into GroupCacheManager and reads it
 * through GroupCacheReader. With a custom tree key whose filter leaves out empty organisations,
 * only groups holding a matching device or channel (at any depth) are given.
 */
public class GroupSrcManager {

    /**
     * Every read goes to the reader singleton, so this manager keeps no tree state of its own.
     */
    private final GroupSrcInterface mSource = GroupCacheReader.instance();

    public static GroupSrcManager getInstance() {
        return Instance.instance;
    }

    private GroupSrcManager() {
    }

    public void loadAllGroup() throws BusinessException {
        GroupCacheManager.getInstance().loadAllGroup();
    }

    public boolean isLoadingAllGroup() {
        return GroupCacheManager.getInstance().isLoadingAllGroup();
    }

    public boolean hasGroupTreeData() {
        return mSource.hasGroupTreeData();
    }

    public void clear() {
        GroupCacheManager.getInstance().clearGroupData();
    }

    /**
     * An empty id means the root group.
     */
    public GroupInfo getGroup(String groupId) throws BusinessException {
        return mSource.getGroup(groupId);
    }

    public List<String> getParentGroupNameList(String groupId) throws BusinessException {
        return GroupCacheManager.getInstance().getParentGroupNameList(groupId);
    }

    /**
     * The child groups; a null or empty id means the root's children.
     */
    public List<GroupInfo> getChildGroups(String key, String groupId) throws BusinessException {
        // An empty id is turned into null before the reader sees it, so "" and null both give the
        // root's children; the result is then filtered by the key's custom filter.
        List<GroupInfo> groups = mSource.getChildGroups(key, TextUtils.isEmpty(groupId) ? null : groupId);
        return filter(key, groups);
    }

    /**
     * Up to count child groups after lastData (from the first when lastData is null).
     */
    public List<GroupInfo> getNextPageGroups(String key, String groupId, GroupInfo lastData, int count) throws BusinessException {
        // Paging recomputes the whole filtered child list on each call and finds the position of
        // lastData by group id.
        List<GroupInfo> groups = getChildGroups(key, groupId);
        int start = 0;
        if (lastData != null) {
            // When lastData is not in the list, start stays at the list size and the page comes
            // back empty.
            start = groups.size();
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i).getGroupId().equals(lastData.getGroupId())) {
                    start = i + 1;
                    break;
                }
            }
        }
        // The sum is taken in long so a count near Integer.MAX_VALUE cannot overflow; e.g.
        // children [a,b,c,d], lastData b, count 2 gives start 2, end 4, page [c,d].
        int end = (int) Math.min((long) start + count, groups.size());
        // A negative count makes end smaller than start, so Math.max yields an empty page instead
        // of an invalid range; the copy detaches the page from the full list.
        return new ArrayList<>(groups.subList(start, Math.max(start, end)));
    }

    /**
     * The ids of the group and of every group under it.
     */
    public List<String> getSubTreeGroupIds(String groupId) throws BusinessException {
        List<String> ids = new ArrayList<>();
        // A null or empty id resolves to the root, so the root's whole subtree is collected.
        GroupInfo group = mSource.getGroup(TextUtils.isEmpty(groupId) ? null : groupId);
        collect(group.getGroupId(), ids);
        return ids;
    }

    private void collect(String groupId, List<String> ids) throws BusinessException {
        ids.add(groupId);
        // The walk is depth first with a null key, so it always sees the unfiltered children; ids
        // come out in preorder, the group before its descendants.
        for (GroupInfo child : mSource.getChildGroups(null, groupId)) {
            collect(child.getGroupId(), ids);
        }
    }

    private List<GroupInfo> filter(String key, List<GroupInfo> groups) throws BusinessException {
        // No key, no list, or a filter that keeps empty organisations returns the list untouched.
        if (key == null || groups == null || !CustomFilterSources.getInstance().getFilter(key).isFilterOrg()) {
            return groups;
        }
        ICustomMatcher matcher = CustomFilterSources.getInstance().getFilter(key).getMatcher();
        List<GroupInfo> result = new ArrayList<>();
        for (GroupInfo group : groups) {
            if (holdsMatch(group.getGroupId(), matcher)) {
                result.add(group);
            }
        }
        return result;
    }

    private boolean holdsMatch(String groupId, ICustomMatcher matcher) throws BusinessException {
        // Every group of the child's subtree is checked, so a child is kept when a match sits at
        // any depth under it.
        for (String id : getSubTreeGroupIds(groupId)) {
            for (String channelId : GroupChannelIdRelation.instance().get(id)) {
                if (matcher.isChannelMatch(channelId)) {
                    return true;
                }
            }
            for (String deviceId : GroupDeviceIdRelation.instance().get(id)) {
                // A matching device alone is not enough: one of that device's channels must also
                // match the channel test.
                if (matcher.isDeviceMatch(deviceId)) {
                    for (String channelId : ChannelModuleImpl.getInstance().getChannelIdList(deviceId)) {
                        if (matcher.isChannelMatch(channelId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private static class Instance {
        static GroupSrcManager instance = new GroupSrcManager();
    }
}
