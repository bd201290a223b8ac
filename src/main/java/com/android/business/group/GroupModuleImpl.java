/*
 * Serves one shared instance, created lazily by its holder class, that other modules reach through
 * getInstance and getLoginListener. Most query methods first call ensureLoaded, which takes the
 * object's lock and loads the group tree when GroupSrcManager holds none. They then hand the
 * question to the tree chosen by treeType or to GroupSrcManager. Its only state is two volatile
 * flags: mLoadByGroupId decides whether a full load also loads every group's devices, and mLoading
 * marks a load in progress. Call setLoadByGroupId before a load for it to affect that load.
 */
package com.android.business.group;

import android.text.TextUtils;

import com.android.business.common.CommonModuleProxy;
import com.android.business.cusfilter.CustomFilterSources;
import com.android.business.cusfilter.GroupFilter;
import com.android.business.cusfilter.ICustomMatcher;
import com.android.business.device.ChannelModuleImpl;
import com.android.business.device.DeviceFactory;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.device.DeviceModuleProxy;
import com.android.business.device.GroupChannelIdRelation;
import com.android.business.device.GroupDeviceIdRelation;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LoginListener;
import com.android.business.entity.UserInfo;
import com.android.business.group.tree.GroupTreeBase;
import com.android.business.group.tree.GroupTreeFactory;
import com.android.business.group.tree.ITree;
import com.android.business.groupsource.GroupSrcManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import exception.BusinessException;
import logger.Logger;

/**
 * The group module: loads the organisation tree from the platform through GroupSrcManager (on
 * login, or on the first question asked of it) and answers through the business trees of
 * GroupTreeFactory. With load-by-group-id the devices of a group are loaded when the group is
 * opened; without it every group's devices are loaded with the tree.
 */
public class GroupModuleImpl implements GroupModuleInterface {
    private static final String TAG = "GroupModuleImpl";

    /**
     * Starts true, so by default a load brings only the tree and devices come group by group; each
     * load passes the negation of this flag as isPreLoadDevInfo.
     */
    private volatile boolean mLoadByGroupId = true;
    /**
     * Set only inside loadAllGroup, and cleared in its finally block or by init. It is volatile so
     * that isLoadingAllGroup, which is not synchronized, sees a value written by another thread.
     */
    private volatile boolean mLoading = false;

    /**
     * Told by the user module (through the ability router): a login loads the user's tree anew, a
     * logout drops it.
     */
    private final LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onLogin(UserInfo userInfo) {
            // Both caches are cleared before the new load, so the new user's tree is not mixed
            // with the previous one's.
            clearCacheGroups();
            DeviceModuleProxy.getInstance().clearCacheDevices();
            // The load runs on its own thread so that the login callback returns at once. A
            // failure is only logged; a later query that finds no tree data loads again through
            // ensureLoaded.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Reads mLoadByGroupId when the thread runs, not when the login was
                        // reported.
                        loadAllGroup(!mLoadByGroupId);
                    } catch (BusinessException e) {
                        Logger.error(TAG, "load groups failed " + e.errorCode);
                    }
                }
            }, "group-load").start();
        }

        @Override
        public void onLogout() {
            // Clears without reloading; the next query through ensureLoaded loads the tree again.
            clearCacheGroups();
            DeviceModuleProxy.getInstance().clearCacheDevices();
        }
    };

    public static GroupModuleImpl getInstance() {
        // The holder class is initialised on the first call, and the JVM's class initialisation
        // makes that creation happen once, even across threads.
        return Instance.instance;
    }

    private GroupModuleImpl() {
    }

    public LoginListener getLoginListener() {
        return mLoginListener;
    }

    @Override
    public void init() {
        // Only clears the loading flag; it leaves the cached groups and mLoadByGroupId as they
        // are.
        mLoading = false;
    }

    @Override
    public void clearCacheGroups() {
        // Clears the group source only; the login listener clears devices separately through
        // DeviceModuleProxy.
        GroupSrcManager.getInstance().clear();
    }

    @Override
    public void loadAllGroup() throws BusinessException {
        // Uses the stored setting: with load-by-group-id on, isPreLoadDevInfo is false and no
        // devices are preloaded.
        loadAllGroup(!mLoadByGroupId);
    }

    @Override
    public synchronized void loadAllGroup(boolean isPreLoadDevInfo) throws BusinessException {
        mLoading = true;
        try {
            GroupSrcManager.getInstance().loadAllGroup();
            // Devices are preloaded only when asked for and when a tree actually arrived.
            // setAllDevLoadFinished is reached only if every group's devices load without
            // throwing; an exception skips it and propagates after finally clears mLoading.
            if (isPreLoadDevInfo && GroupSrcManager.getInstance().hasGroupTreeData()) {
                for (String groupId : GroupSrcManager.getInstance().getSubTreeGroupIds(null)) {
                    checkAndLoadDevicesByGroupId(groupId);
                }
                DeviceModuleImpl.getInstance().setAllDevLoadFinished(true);
            }
        } finally {
            // Cleared in finally so that a failed load does not leave this flag reporting true.
            mLoading = false;
        }
    }

    @Override
    public void reloadAllGroup(boolean isPreLoadDevInfo) throws BusinessException {
        // Clearing first makes the load start from an empty source; unlike the login listener,
        // this leaves the device caches as they are.
        clearCacheGroups();
        loadAllGroup(isPreLoadDevInfo);
    }

    @Override
    public boolean isLoadingAllGroup() throws BusinessException {
        // Also true while GroupSrcManager reports a load of its own, even when mLoading is false.
        return mLoading || GroupSrcManager.getInstance().isLoadingAllGroup();
    }

    @Override
    public boolean isRootGroupLoaded() throws BusinessException {
        return GroupSrcManager.getInstance().hasGroupTreeData();
    }

    @Override
    public void setLoadByGroupId(boolean isLoadByGroupId) {
        // Affects loads started afterwards and isNeedPreLoadDevices; a load that is already
        // running keeps the argument it was given.
        mLoadByGroupId = isLoadByGroupId;
    }

    /**
     * True when devices are loaded per group and some device of the group is not loaded yet.
     */
    @Override
    public boolean isNeedPreLoadDevices(String groupId) {
        // When all devices are preloaded with the tree, no per-group load is ever needed.
        if (!mLoadByGroupId) {
            return false;
        }
        try {
            // resolve maps a null or empty id to the root group's id, so the relation lookup uses
            // the id the group source returns; it may also trigger a full load through
            // ensureLoaded.
            for (String deviceId : GroupDeviceIdRelation.instance().get(resolve(groupId))) {
                // One missing device is enough: a group holding devices A and B, where only A is
                // in DeviceFactory, yields true.
                if (!DeviceFactory.getInstance().containsDev(deviceId)) {
                    return true;
                }
            }
        } catch (BusinessException e) {
            // A lookup failure is printed and treated as nothing to load, so the method returns
            // false.
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void checkAndLoadDevicesByGroupId(String groupId) throws BusinessException {
        String id = resolve(groupId);
        // Passes every device id the relation holds for the group; which of them are actually
        // fetched is decided by DeviceModuleImpl.
        DeviceModuleImpl.getInstance().loadGroupDeviceList(id, GroupDeviceIdRelation.instance().get(id));
    }

    /**
     * The group; a null or empty id means the root. Loads the tree when nothing is loaded yet.
     */
    @Override
    public GroupInfo getGroupInfo(String groupId) throws BusinessException {
        ensureLoaded();
        return GroupSrcManager.getInstance().getGroup(groupId);
    }

    @Override
    public List<GroupInfo> getGroupList(String treeType, String groupId) throws BusinessException {
        // No last item and Integer.MAX_VALUE as the count ask for all child groups in a single
        // call.
        return getSiblingChildGroupList(treeType, groupId, null, Integer.MAX_VALUE);
    }

    @Override
    public List<GroupInfo> getSiblingChildGroupList(String treeType, String groupId, GroupInfo lastData, int count) throws BusinessException {
        ensureLoaded();
        return tree(treeType).getSiblingChildGroupList(groupId, lastData, count);
    }

    @Override
    public List<String> getGroupPath(String groupId) throws BusinessException {
        ensureLoaded();
        // Builds names through GroupSrcManager rather than through a tree, so the path does not
        // depend on which treeType a caller is viewing.
        return GroupSrcManager.getInstance().getParentGroupNameList(groupId);
    }

    /**
     * The names from the root to the group holding the channel (directly, or through its device).
     */
    @Override
    public List<String> getChannelGroupPath(String channelId) throws BusinessException {
        ensureLoaded();
        // A direct channel-to-group link wins. Only when there is none is the channel's device
        // used, and an unknown channel yields null rather than an empty list.
        String groupId = GroupChannelIdRelation.instance().getGroupIdByValueElement(channelId);
        if (TextUtils.isEmpty(groupId)) {
            ChannelInfo channel = ChannelModuleImpl.getInstance().getChannel(channelId);
            if (channel == null) {
                return null;
            }
            return getDeviceGroupPath(channel.getDeviceUuid());
        }
        return getGroupPath(groupId);
    }

    @Override
    public List<String> getDeviceGroupPath(String deviceId) throws BusinessException {
        ensureLoaded();
        return getGroupPath(GroupDeviceIdRelation.instance().getGroupIdByValueElement(deviceId));
    }

    /**
     * A custom tree whose device nodes follow the app's setting.
     */
    @Override
    public void addGroupTreeFilter(String treeType, boolean excludeEmptyNode, ICustomMatcher matcher) {
        // The setting is read when the filter is added, so a later change of the setting does not
        // alter filters already registered.
        boolean showDevice = CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
        CustomFilterSources.getInstance().addFilter(treeType, new GroupFilter(matcher, showDevice, excludeEmptyNode));
    }

    /**
     * A custom tree of channel nodes (showChannelNode) or of device nodes.
     */
    @Override
    public void addGroupTreeFilter(String treeType, boolean showChannelNode, boolean excludeEmptyNode, boolean excludeOfflineNode, ICustomMatcher matcher) {
        // GroupFilter takes the opposite flag, show device nodes, so showChannelNode true is
        // passed as false.
        CustomFilterSources.getInstance().addFilter(treeType, new GroupFilter(matcher, !showChannelNode, excludeEmptyNode));
    }

    @Override
    public List<DataInfo> getGroupTreePageData(String treeType, String groupId, DataInfo lastData, int count) throws BusinessException {
        ensureLoaded();
        return tree(treeType).getGroupChildDataList(groupId, lastData, count);
    }

    @Override
    public List<DataInfo> getGroupPageDevOrChlDepth(String treeType, String groupId, DataInfo lastData, int count) throws BusinessException {
        ensureLoaded();
        return tree(treeType).getGroupDevOrChlDepth(groupId, lastData, count);
    }

    @Override
    public List<DataInfo> getCstGroupPageDevChlDataDepth(String treeType, String groupId, DataInfo lastData, int count) throws BusinessException {
        // Gives the same result as getGroupPageDevOrChlDepth for the same arguments.
        return getGroupPageDevOrChlDepth(treeType, groupId, lastData, count);
    }

    @Override
    public List<DataInfo> getGroupPageChannelListDepth(int treeType, String groupId, DataInfo lastData, int count) throws BusinessException {
        ensureLoaded();
        // The numeric tree type becomes its decimal text, for example 3 becomes "3", so it picks
        // the same tree a string type would.
        return tree("" + treeType).getGroupChlListDepth(groupId, lastData, count);
    }

    @Override
    public List<DataInfo> getGroupPageDevListDepth(int treeType, String groupId, DataInfo lastData, int count) throws BusinessException {
        ensureLoaded();
        return tree("" + treeType).getGroupDevListDepth(groupId, lastData, count);
    }

    @Override
    public List<ChannelInfo> getCustomTreeChannelsOfDev(String devId, String treeType) throws BusinessException {
        // Unlike the paging methods it does not call ensureLoaded, so it answers from whatever the
        // tree already holds.
        return tree(treeType).getCstmTreeChannelsOfDevice(devId);
    }

    /**
     * The tree's channels under the group at any depth, of the given categories (all when none).
     */
    @Override
    public List<ChannelInfo> searchGroupChannelsDepth(String groupId, String treeType, List<ChannelInfo.ChannelCategory> categoryList) throws BusinessException {
        ensureLoaded();
        // Requires the tree for treeType to be a GroupTreeBase, because loadChannelsDepth is
        // reached through that class; any other ITree would throw ClassCastException here.
        List<ChannelInfo> channels = ((GroupTreeBase) tree(treeType)).loadChannelsDepth(groupId);
        return ChannelModuleImpl.getInstance().filterChannelListByCategory(channels, categoryList);
    }

    @Override
    public boolean searchTreeChannelsInList(List<ChannelInfo> channels, String treeType, List<String> channelIds, String keyword) throws BusinessException {
        return tree(treeType).searchChannel(channels, channelIds, keyword);
    }

    @Override
    public boolean searchTreeDevsInList(List<DataInfo> devices, String treeType, List<String> deviceIds, String keyword) throws BusinessException {
        return tree(treeType).searchDevice(devices, deviceIds, keyword);
    }

    @Override
    public boolean isTreeDevNodeHasChild(String deviceId) throws BusinessException {
        // A device node has children exactly when the channel module lists at least one channel id
        // for it; the group tree is not consulted.
        return !ChannelModuleImpl.getInstance().getChannelIdList(deviceId).isEmpty();
    }

    /**
     * The groups of the tree whose name holds the keyword, case ignored, in tree order.
     */
    public List<DataInfo> searchGroups(String treeType, String keyword) throws BusinessException {
        ensureLoaded();
        List<DataInfo> result = new ArrayList<>();
        // A null keyword becomes the empty string, which every name contains, so every group with
        // a name matches. Locale.ROOT keeps lower-casing the same whatever the device language,
        // whereas a Turkish locale would change how "I" is lowered.
        String key = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        searchGroups(tree(treeType), null, key, result);
        return result;
    }

    private void searchGroups(ITree tree, String groupId, String key, List<DataInfo> result) throws BusinessException {
        // Depth-first pre-order: a group is added before its descendants, and all of its subtree
        // is visited before its next sibling. Recursion depth equals the tree depth.
        for (GroupInfo group : tree.getSiblingChildGroupList(groupId, null, Integer.MAX_VALUE)) {
            // Groups with a null name are not added, but their children are still searched.
            if (group.getGroupName() != null && group.getGroupName().toLowerCase(Locale.ROOT).contains(key)) {
                result.add(group);
            }
            searchGroups(tree, group.getGroupId(), key, result);
        }
    }

    private ITree tree(String treeType) throws BusinessException {
        return GroupTreeFactory.getInstance().getTree(treeType);
    }

    private String resolve(String groupId) throws BusinessException {
        ensureLoaded();
        // getGroup turns a null or empty id into the root group, so callers may pass either;
        // ensureLoaded first makes sure a tree exists.
        return GroupSrcManager.getInstance().getGroup(groupId).getGroupId();
    }

    /**
     * Loads the tree when none is loaded; waits while a load runs.
     */
    public synchronized void ensureLoaded() throws BusinessException {
        // The check runs under the same lock as loadAllGroup. A caller that arrives during a load
        // waits for it to finish, then finds the data and returns without loading a second time.
        if (!GroupSrcManager.getInstance().hasGroupTreeData()) {
            loadAllGroup(!mLoadByGroupId);
        }
    }

    /**
     * Holder class whose static field is created the first time getInstance reads it.
     */
    private static class Instance {
        static GroupModuleImpl instance = new GroupModuleImpl();
    }
}
