/*
 * Shows a lazily loaded tree of groups, devices and channels as one flat RecyclerView list,
 * expanding and collapsing nodes in place and tracking which items are checked. A row click in
 * onNodeClicked stores the row, its node and its expanded state in fields and starts one of three
 * loaders. The matching callback reads those fields and inserts the returned children into
 * flatList just below the row, followed by a load-more placeholder. Each parent's placeholder
 * marks where its children end, so collapsing removes everything up to it. Checks go into the
 * shared TreeState and are published through the live data. An observer mirrors them into an
 * optional external checked list, and batchSize limits how many there may be.
 */
package com.talberel.organiztreecomponent.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import adapterfactory.AdapterChildFactory;

import com.android.business.common.CommonModuleProxy;
import com.android.business.device.DeviceModuleImpl;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.GroupInfo;
import com.android.business.entity.LoadDataInfo;
import com.android.business.entity.LogicalInfo;
import com.android.business.groupsource.GroupLoadDriver;
import com.talberel.anim.refresh.LoadRefreshLayout;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.organiztreecomponent.fragment.base.BaseTreeListFragment;
import com.talberel.organiztreecomponent.widget.SelectChannelDialog;
import com.talberel.padgrouptreecomponent.R;

import devicestate.DeviceLoadState;

import event.EventBusMessage;

import grouptree.ui.CheckableTreeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import treestate.TreeState;

import treeadapter.AdapterChild;
import tree.TreeDataDispatcher;

import treelistener.TreeCheckListener;
import treelistener.TreeLoadListener;

import app.tree.DeviceTreeLoader;
import app.tree.GroupTreeLoader;
import app.tree.GroupWaitLoader;
import app.tree.TreeLoader;

import treeutil.TreeKeyUtils;
import treeutil.TreeNodeUtils;
import tree.TreeConfig;

public class TreeCoreFragment extends BaseTreeListFragment
        implements LoadRefreshLayout.RefreshLayoutListener, AnimatedRecyclerAdapter.OnItemClickListener, TreeCheckListener,
        SelectChannelDialog.Listener, TreeLoadListener {
    /**
     * Rows in display order: an expanded node is followed by its loaded children (with their own
     * expanded subtrees) and then its placeholder; the adapter's items are always set from this
     * list.
     */
    @NonNull
    protected final List<DataInfo> flatList = new ArrayList<>();

    /**
     * The node acted on by the last click, unwrapped from a LogicalInfo; clickedInfo is the row
     * itself. The load callbacks read both, so they describe the click that started the pending
     * load.
     */
    DataInfo currentInfo;
    DataInfo clickedInfo;
    protected AdapterChild adapterChild;
    private OrganizTreeBroadcast broadcastReceiver;
    /**
     * External list, given through setCheckedList, that the live-data observer refills with the
     * current selection.
     */
    private List<DataInfo> checkedList;
    private TreeLoader firstLoader;
    private TreeLoader childLoader;
    private TreeLoader expandLoader;
    // "Load more" placeholder nodes, keyed by the uuid of their parent group
    private Map<String, LoadDataInfo> loadInfoMap = new HashMap<>();
    /**
     * Expanded state and row index of the last clicked node, captured in onNodeClicked and read
     * later by the callbacks and collapseNode.
     */
    private boolean expanded;
    private int position;
    private MainTreeFragment mainTreeFragment;
    private Handler handler;
    /**
     * Page size for group children: a page at least this long shows its load-more row, e.g. with
     * the default, 20 results show it and 19 hide it.
     */
    private int pageSize = 20;
    private Runnable refreshTask;
    private LoadRefreshLayout refreshLayout;
    private TreeDataDispatcher treeStateHolder;
    // The selection settings of this tree type (title, maximum count), from its data source.
    private TreeConfig selectConfig;

    /**
     * Built once and reused, so onDestroy removes the same instance from the handler. Each run
     * redraws the rows and reschedules itself 2000 ms later until DeviceModuleImpl reports all
     * devices loaded; then it sets DeviceLoadState to loaded and stops.
     */
    private Runnable getRefreshTask() {
        if (refreshTask == null) {
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    if (DeviceModuleImpl.getInstance().isAllDevLoadFinished()) {
                        DeviceLoadState.setAllLoaded(true);
                    } else {
                        handler.postDelayed(this, 2000);
                    }
                }
            };
        }
        return refreshTask;
    }

    private TreeLoader getChildLoader() {
        if (childLoader == null) {
            childLoader = createChildLoader();
        }
        return childLoader;
    }

    private TreeLoader getExpandLoader() {
        if (expandLoader == null) {
            expandLoader = createExpandLoader();
        }
        return expandLoader;
    }

    /**
     * One placeholder per parent uuid, created on the first expansion and reused afterwards. An
     * existing one is first removed from flatList, so the caller can append it after the new
     * children without leaving a second copy.
     */
    private LoadDataInfo getOrCreateLoadInfo(DataInfo info) {
        LoadDataInfo loadDataInfo = loadInfoMap.get(info.getUuid());
        String uuid = info.getUuid();
        if (loadDataInfo == null) {
            loadDataInfo = new LoadDataInfo();
            loadDataInfo.setDataInfo(info);
            loadDataInfo.setNodeType(4);
            loadInfoMap.put(uuid, loadDataInfo);
        } else {
            flatList.remove(loadDataInfo);
        }
        return loadDataInfo;
    }

    private TreeLoader getFirstLoader() {
        if (firstLoader == null) {
            firstLoader = createFirstLoader();
        }
        return firstLoader;
    }

    private TreeState getTreeDataState() {
        return getCurrentState();
    }

    /**
     * Handles a further page requested from a load-more row, so currentInfo is that placeholder.
     * The placeholder is taken out, updated and appended to the page, and the page goes in at the
     * placeholder's old index (position - 1 + 1). Rows get the clicked placeholder's own level,
     * e.g. placeholder at level 3 gives page rows at level 3, so they line up with earlier
     * siblings.
     */
    private final TreeLoader.LoadCallback groupLoadCallback = new TreeLoader.LoadCallback() {
        @Override
        public void onLoaded(List<? extends DataInfo> result) {
            hideLoading();
            // An empty page only clears the loading flag and hides the load-more row.
            if (result == null || result.isEmpty()) {
                currentInfo.setExtandAttributeValue(treeKey + "KEY_ISLOAD", false);
                ((LoadDataInfo) currentInfo).setIsShow(false);
                adapter.setItems(flatList);
                return;
            }
            DataInfo p = currentInfo;
            p.setExtandAttributeValue(treeKey + "KEY_ISLOAD", false);
            List<DataInfo> pagedList = new ArrayList<>(result);
            String parentUuid = ((LoadDataInfo) p).getDataInfo().getUuid();
            LoadDataInfo loadDataInfo = loadInfoMap.get(parentUuid);
            flatList.remove(loadDataInfo);
            if (!pagedList.isEmpty() && loadDataInfo != null) {
                // The last item is kept so the next load-more request can continue after it.
                loadDataInfo.setLastDataInfo(pagedList.get(pagedList.size() - 1));
                loadDataInfo.setIsShow(pagedList.size() >= pageSize);
            } else if (loadDataInfo != null) {
                loadDataInfo.setIsShow(false);
            }
            pagedList.add(loadDataInfo);
            setNodeLevels(pagedList, TreeNodeUtils.getLevel(clickedInfo, 0) - 1);
            updateFlatChildren(position - 1, p, pagedList, false);
        }
    };

    /**
     * Handles the first page of a group's children. They take the group's uuid as parent address
     * and one level more than the clicked row. The group's placeholder follows them and is shown
     * only for a full page, and all of it is inserted just below the group, which is then flagged
     * expanded.
     */
    private final TreeLoader.LoadCallback loadCallback = new TreeLoader.LoadCallback() {
        @Override
        public void onLoaded(List<? extends DataInfo> result) {
            hideLoading();
            if (result == null || result.isEmpty()) {
                currentInfo.setExtandAttributeValue(treeKey + "KEY_ISLOAD", false);
                adapter.setItems(flatList);
                return;
            }
            DataInfo parentInfo = currentInfo;
            parentInfo.setExtandAttributeValue(treeKey + "KEY_ISLOAD", false);
            List<DataInfo> pagedList = new ArrayList<>(result);
            setParentAddress(pagedList, clickedInfo.getUuid());
            LoadDataInfo loadField = getOrCreateLoadInfo(parentInfo);
            if (!pagedList.isEmpty()) {
                loadField.setLastDataInfo(pagedList.get(pagedList.size() - 1));
            }
            loadField.setIsShow(pagedList.size() >= pageSize);
            pagedList.add(loadField);
            setNodeLevels(pagedList, TreeNodeUtils.getLevel(clickedInfo, 0));
            updateFlatChildren(position, parentInfo, pagedList, expanded);
        }
    };

    /**
     * Handles a device's children, which take the level stored on the clicked row plus one; that
     * KEY_NODELEVEL value must be present, since the Integer is unboxed. The placeholder is always
     * hidden because these are not paged, but it still marks for collapseNode where the children
     * end.
     */
    private final TreeLoader.LoadCallback nodeLoadCallback = new TreeLoader.LoadCallback() {
        @Override
        public void onLoaded(List<? extends DataInfo> result) {
            hideLoading();
            if (result == null || result.isEmpty()) {
                return;
            }
            DataInfo parentInfo = currentInfo;
            List<DataInfo> resultList = new ArrayList<>(result);
            Integer integer = (Integer) clickedInfo.getExtandAttributeValue("KEY_NODELEVEL");
            setNodeLevels(resultList, integer);
            LoadDataInfo loadField = getOrCreateLoadInfo(parentInfo);
            loadField.setIsShow(false);
            resultList.add(loadField);
            updateFlatChildren(position, parentInfo, resultList, expanded);
        }
    };

    /**
     * Writes level + 1, so callers pass the parent's level.
     */
    private void setNodeLevels(List<DataInfo> info, int level) {
        for (DataInfo item : info) {
            item.setExtandAttributeValue("KEY_NODELEVEL", level + 1);
        }
    }

    private void setParentAddress(List<DataInfo> info, String parentAddress) {
        for (DataInfo item : info) {
            TreeNodeUtils.setParentAddress(item, parentAddress);
        }
    }

    /**
     * Rebuilds the tree from a new root: the list is emptied, the root becomes the only row and
     * clicking row 0 expands it at once; with a null root the list stays empty and that click
     * returns early.
     */
    protected void onRootLoaded(DataInfo result) {
        flatList.clear();
        if (result == null) {
            baseUiProxy.showToastRes(R.string.root_failed);
        } else {
            initRootInfo(result);
            flatList.add(result);
        }
        // Listeners are skipped so clearing old checks does not report each item as a user change.
        // A page that keeps the marks of its tree (a subtree opened from a search) keeps them here.
        if (shouldClearOnDestroy()) {
            clearCheckedItems(true);
            clearSelection(true);
        }
        onNodeClicked(0);
        refreshLayout.finishRefresh();
    }

    @Override
    public void onItemClick2(int index, int position) {
        onNodeClicked(index);
    }

    /**
     * Unchecks each item of the external checked list, removes them from the tree state and resets
     * their rows. A copy is iterated, so changes to checkedList during toggling do not affect the
     * loop.
     */
    private void clearCheckedItems(boolean skipListener) {
        if (checkedList == null) {
            return;
        }
        List<DataInfo> temp = new ArrayList<>(checkedList);
        getTreeDataState().removeAll(temp);
        for (DataInfo item : temp) {
            TreeNodeUtils.setChecked(treeKey, item, null);
            adapter.toggle(item, false, skipListener);
        }
        adapter.notifyDataSetChanged();
    }


    private void clearSelection(boolean skipListener) {
        TreeState state = getTreeDataState();
        if (state.isEmpty()) {
            return;
        }
        // Items are collected before state.clear() so they can still be toggled off in the adapter
        // afterwards.
        List<DataInfo> temp = new ArrayList<>();
        for (Map.Entry<String, DataInfo> entry : state.entrySet()) {
            DataInfo info = entry.getValue();
            TreeNodeUtils.setChecked(treeKey, info, Boolean.FALSE);
            temp.add(info);
        }
        state.clear();
        for (DataInfo item : temp) {
            adapter.toggle(item, false, skipListener);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Collapses by removing the rows from just below the node through its placeholder, inclusive:
     * node at 3 and placeholder at 8 removes rows 4 to 8. Nested expanded nodes lie inside that
     * range and lose their expanded flag too, so they load again when reopened. A node without a
     * placeholder is only flagged collapsed.
     */
    private void collapseNode(DataInfo info, int position) {
        LoadDataInfo expand = loadInfoMap.get(info.getUuid());
        if (expand != null) {
            int start = position + 1;
            int end = flatList.indexOf(expand) + 1;
            // A placeholder missing from the list gives indexOf -1, so end is 0 and nothing is
            // removed.
            if (start < end) {
                List<DataInfo> selection = new ArrayList<>(flatList.subList(start, end));
                updateFlatChildren(position, info, selection, true);

            }
        } else {
            TreeNodeUtils.setExpanded(treeKey, info, Boolean.FALSE);
        }
    }

    /**
     * Dispatches a click by node kind. A group loads its children unless a load is already
     * running, or it collapses. A device first asks the adapter child for a position and hands it
     * to onPositionResolved; otherwise it loads children only if the common module shows device
     * nodes. A channel goes to onDataClicked, and a load-more row fetches the next page after its
     * last item.
     */
    private void onNodeClicked(int position) {
        if (position >= flatList.size()) {
            return;
        }
        this.position = position;
        clickedInfo = flatList.get(position);
        // A LogicalInfo row wraps the node it shows, so flags and loading use the wrapped node.
        if (clickedInfo instanceof LogicalInfo) {
            currentInfo = ((LogicalInfo) clickedInfo).getDataInfo();
        } else {
            currentInfo = clickedInfo;
        }
        // The loading flag keeps a second click from sending another request while the first is in
        // flight.
        boolean load = TreeNodeUtils.isLoading(treeKey, currentInfo);
        expanded = TreeNodeUtils.isExpanded(treeKey, currentInfo);
        if (TreeNodeUtils.isGroup(currentInfo)) {
            if (!expanded) {
                if (load) {
                    return;
                }
                TreeNodeUtils.markLoading(treeKey, currentInfo);
                showLoading();
                loadChildren();
            } else {
                collapseNode(clickedInfo, position);
            }
        } else if (TreeNodeUtils.isDevice(currentInfo)) {
            int pos = adapterChild.findPosition(currentInfo);
            if (pos != -1) {
                onPositionResolved(pos);
                return;
            }
            if (!expanded) {
                boolean isShow = CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
                if (!isShow) {
                    return;
                }
                loadNodeChildren();
            } else {
                collapseNode(clickedInfo, position);
            }
        } else if (TreeNodeUtils.isChannel(currentInfo)) {
            onDataClicked(currentInfo, adapter);
        } else if (TreeNodeUtils.isLoadMore(currentInfo)) {
            LoadDataInfo loadDataInfo = (LoadDataInfo) flatList.get(position);
            GroupInfo groupInfo = (GroupInfo) loadDataInfo.getDataInfo();
            DataInfo dataInfo = loadDataInfo.getLastDataInfo();
            if (!expanded) {
                if (load) {
                    return;
                }
                currentInfo.setExtandAttributeValue(treeKey + "KEY_ISLOAD", true);
            }
            showLoading();
            loadGroupChildren(groupInfo, dataInfo);
        }
    }

    /**
     * Hook for subclasses; does nothing here.
     */
    protected void onPositionResolved(int position) {
    }

    /**
     * With expanded true the children are removed and their expanded flags cleared; otherwise they
     * are inserted after position, clamped to the list end. In both cases the parent's expanded
     * flag is flipped and the adapter receives the list again. removeAll matches by equals and
     * drops every matching row, wherever it is.
     */
    private void updateFlatChildren(int position, DataInfo info, List<DataInfo> children, boolean expanded) {
        if (expanded) {
            for (DataInfo child : children) {
                if (child instanceof LogicalInfo) {
                    child = ((LogicalInfo) child).getDataInfo();
                }
                child.removeExtandAttributeValue(treeKey + "KEY_ISEXPANDED");
            }
        }
        if (expanded) {
            flatList.removeAll(children);
        } else {
            flatList.addAll(Math.min(flatList.size(), position + 1), children);
        }
        TreeNodeUtils.setExpanded(treeKey, info, !expanded);
        adapter.setItems(flatList);
    }

    /**
     * Only the first result is used as root, and on success the spinner is not hidden here.
     */
    protected void loadRootData() {
        showLoading();
        getFirstLoader().load(null, null, new TreeLoader.LoadCallback() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                hideLoading();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onLoaded(List<? extends DataInfo> result) {
                if (result != null && !result.isEmpty()) {
                    setRootInfo(result.get(0));
                } else {
                    hideLoading();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    protected void setRootInfo(DataInfo info) {
        onRootLoaded(info);
    }

    protected void initRootInfo(DataInfo info) {
        TreeNodeUtils.resetNode(info);
        TreeNodeUtils.setLevel(info, 0);
    }

    /**
     * Null before the adapter exists, otherwise the current tree state as a list.
     */
    public List<DataInfo> getSelectedData() {
        if (adapter != null) {
            return getTreeDataState().toList();
        }
        return null;
    }

    /**
     * True only while the first loader is a GroupWaitLoader that reports it is loading.
     */
    public boolean isSelectMode() {
        if (firstLoader != null && firstLoader instanceof GroupWaitLoader) {
            return ((GroupWaitLoader) firstLoader).isLoading();
        }
        return false;
    }

    protected void loadNodeChildren() {
        Map<String, Object> params = new HashMap<>();
        params.put("KEY_TREETYPE", treeType);
        params.put("key_tree_back_type", backType);
        params.put("KEY_MESSAGETYPE", messageType);
        getChildLoader().load(currentInfo, params, nodeLoadCallback);
    }

    /**
     * Passes dataInfo, the last item shown so far, as key_last_data together with the tree key.
     */
    private void loadGroupChildren(GroupInfo groups, DataInfo dataInfo) {
        Map<String, Object> params = new HashMap<>();
        params.put("key_tree_key", TreeKeyUtils.buildTreeKey(treeType, backType, messageType));
        params.put("key_last_data", dataInfo);
        getExpandLoader().load(groups, params, groupLoadCallback);
    }

    @Override
    public void onDataClicked(DataInfo info, CheckableTreeAdapter treeAdapter) {
        if (!TextUtils.isEmpty(treeType)) {
            AdapterChild<DataInfo> child = treeAdapter.getConfig();
            if (child != null) {
                child.onDataClick(info);
            }
        }
    }

    /**
     * Needs both adapter and adapterChild, so onViewReady creates them first.
     */
    private AdapterChildFactory.DefaultDispatcher createDragCallback() {
        Objects.requireNonNull(adapter, "please call onCreateTreeAdapter method first!");
        Objects.requireNonNull(adapterChild, "please call onCreateAdapterChild method first!");
        return new AdapterChildFactory.DefaultDispatcher(adapter, adapterChild);
    }

    @NonNull
    protected AdapterChild createAdapterChild() {
        return AdapterChildFactory.create(requireContext(), getTreeConfigKey(), getArguments());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tree_core;
    }

    @Override
    public TreeDataDispatcher getTreeProvider() {
        return treeStateHolder;
    }

    /**
     * Throws unless createAdapterChild has already run, since the adapter wraps adapterChild and
     * the current tree state.
     */
    protected CheckableTreeAdapter createTreeAdapter() {
        if (adapterChild == null) {
            throw new RuntimeException("please call onCreateAdapterChild method first!");
        }
        return new CheckableTreeAdapter(getActivity(), treeKey, treeType, adapterChild, getCurrentState());
    }

    protected DeviceTreeLoader createChildLoader() {
        return new DeviceTreeLoader(this);
    }

    protected TreeLoader createExpandLoader() {
        return new GroupTreeLoader(this);
    }

    protected TreeLoader createFirstLoader() {
        return new GroupWaitLoader(this);
    }

    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    @Override
    public void onCleared() {

    }

    /**
     * May run again from the broadcast receiver; registerBroadcast then replaces the old receiver,
     * and the handler is created only once. While devices are still loading, DeviceLoadState is
     * set to not loaded and the refresh task polls every 2 s.
     */
    @Override
    protected void initData() {
        registerBroadcast();
        loadRootData();
        if (!DeviceModuleImpl.getInstance().isAllDevLoadFinished()) {
            if (handler == null) {
                handler = new Handler();
            }
            DeviceLoadState.setAllLoaded(false);
            handler.postDelayed(getRefreshTask(), 2000);
        }
    }

    @Override
    protected void initListener() {
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setRefreshLayoutListener(this);
        // Copies each published tree state into checkedList, if one was given, by clearing and
        // refilling it so the owner keeps the same list object.
        getLiveData().observe(this, new Observer<TreeState>() {
            @Override
            public void onChanged(TreeState provider) {
                List<DataInfo> list = null;
                if (provider != null) {
                    list = provider.toList();
                }
                if (checkedList != null) {
                    checkedList.clear();
                    if (list != null) {
                        checkedList.addAll(list);
                    }
                }
            }
        });
    }

    @Override
    protected void onViewReady(View view) {
        // The order matters: adapterChild before the adapter, and both before createDragCallback.
        // The selectConfig read here is used later by onResume and showBatchTip.
        selectConfig = dataSource.getConfig();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.load_refresh_layout);
        adapterChild = createAdapterChild();
        adapter = createTreeAdapter();
        adapter.setHasStableIds(true);
        adapter.setListener(this);
        adapter.setSelectionLimit(batchSize);
        adapter.setFilterKey(messageType);
        treeStateHolder = createDragCallback();
        if (!TextUtils.isEmpty(backType)) {
            adapter.setKeyword(backType);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(recyclerView.getId(), this);
    }

    protected void loadChildren() {
        Map<String, Object> params = new HashMap<>();
        params.put("key_tree_key", TreeKeyUtils.buildTreeKey(treeType, backType, messageType));
        getExpandLoader().load(currentInfo, params, loadCallback);
    }

    /**
     * Strips the per-tree flags from every row and every selected item, then empties the list;
     * placeholders remain in loadInfoMap and are reused on the next expansion.
     */
    public void resetTree() {
        if (flatList.size() > 0) {
            for (DataInfo item : flatList) {
                item.removeExtandAttributeValue(treeKey + "KEY_ISCHECKED");
                item.removeExtandAttributeValue(treeKey + "KEY_ISEXPANDED");
                item.removeExtandAttributeValue(treeKey + "KEY_ISLOAD");
                item.removeExtandAttributeValue(treeKey + "KEY_PARENTADDRESS");
                item.removeExtandAttributeValue("KEY_COUNTER");
            }
        }
        if (adapter != null && getTreeDataState().size() > 0) {
            for (Map.Entry<String, DataInfo> entry : getTreeDataState().entrySet()) {
                DataInfo item = entry.getValue();
                item.removeExtandAttributeValue(treeKey + "KEY_ISCHECKED");
                item.removeExtandAttributeValue("KEY_COUNTER");
            }
        }
        flatList.clear();
    }

    public void setCheckedList(List<DataInfo> checkedList) {
        this.checkedList = checkedList;
    }

    /**
     * Does nothing without a selection. The limit is written into the fragment's own arguments
     * bundle, which is then handed to the dialog.
     */
    void showSelectChannelDialog() {
        List<DataInfo> list = getSelectedData();
        if (list == null || list.isEmpty()) {
            return;
        }
        SelectChannelDialog dialog = new SelectChannelDialog();
        Bundle argument = getArguments();
        argument.putInt("KEY_LIMITMAXSIZE", batchSize);
        dialog.setArguments(argument);
        dialog.setData(list).setTitle(selectConfig.getTitle()).setCount(list.size()).setListener(this);
        dialog.show(getChildFragmentManager(), "");
    }

    /**
     * A full reload runs only once all devices have loaded. Otherwise the selection is dropped and
     * the root is loaded again.
     */
    @Override
    public void onRefresh() {
        resetTree();
        if (DeviceModuleImpl.getInstance().isAllDevLoadFinished()) {
            // The refresh spinner keeps running in this branch; a GROUP_ACTION_PUSH_MODIFY_GROUP
            // broadcast received while refreshing ends it and reruns initData.
            GroupLoadDriver.getInstance().startLoad();
        } else {
            clearSelection(false);
            refreshLayout.finishRefresh();
            loadRootData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume resets the limit to the configured maximum, replacing any value set through
        // setTreeMode.
        batchSize = selectConfig.getMaxCount();
        if (adapter != null) {
            adapter.setSelectionLimit(batchSize);
        }
    }

    public void setPageSize(int size) {
        pageSize = size;
    }

    public void showLoading() {
        baseUiProxy.showProgressDialog();
    }

    public void hideLoading() {
        baseUiProxy.hideProgressDialog();
    }

    @Override
    public void onItemsUnchecked(List<DataInfo> list) {
        if (list == null) {
            return;
        }
        for (DataInfo item : list) {
            setInfoChecked(item, false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInfoChecked(DataInfo info, boolean checked) {
        setInfoChecked(info, checked);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets the node's check flag, updates the adapter's channel selection for channels, and adds
     * the node to or removes it from the tree state. The state is then republished, and the
     * observer copies it into checkedList. A null node is ignored.
     */
    private void setInfoChecked(DataInfo info, boolean checked) {
        if (info == null) {
            return;
        }
        TreeNodeUtils.setChecked(treeKey, info, checked);
        TreeState state = getTreeDataState();
        if (info instanceof ChannelInfo) {
            adapter.selectChannel((ChannelInfo) info, checked);
        }
        if (!checked) {
            state.remove(info);
        } else {
            state.add(info);
        }
        getLiveData().setValue(getTreeDataState());
    }

    @Override
    public void onItemsDeselected(List<DataInfo> list) {
        if (list == null) {
            return;
        }
        // Deselected items are matched by uuid against the state, since they may be other
        // instances of the same node; an item with no match reaches setInfoChecked as null and is
        // skipped.
        for (DataInfo deselected : list) {
            DataInfo match = null;
            for (Map.Entry<String, DataInfo> entry : getTreeDataState().entrySet()) {
                DataInfo item = entry.getValue();
                if (item.getUuid().equals(deselected.getUuid())) {
                    match = item;
                    break;
                }
            }
            setInfoChecked(match, false);
        }
        adapter.notifyDataSetChanged();
        updateLoadState();
    }


    void updateLoadState() {
        handleLoadResult(getSelectedData());
    }

    /**
     * Only a selection within the limit (status 1) ends the load-more animation; e.g. with
     * batchSize 5, six items show the tip and return 2.
     */
    private void handleLoadResult(List<? extends DataInfo> list) {
        int status = checkSelectCount(list);
        if (1 == status) {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * 0 for an empty selection, 1 for one within the limit; past the limit the tip is shown and 2
     * returned.
     */
    private int checkSelectCount(List<? extends DataInfo> list) {
        int count = list == null ? 0 : list.size();
        if (count > batchSize) {
            showBatchTip();
            return 2;
        }
        return count == 0 ? 0 : 1;
    }

    @Override
    public void onDataLoaded(List<? extends DataInfo> list) {
        handleLoadResult(list);
    }

    void reloadMainTree() {
        if (mainTreeFragment != null) {
            mainTreeFragment.reloadTree();
        }
    }

    void refreshMainTree(){
        if (mainTreeFragment != null) {
            mainTreeFragment.refreshTree();
        }
    }


    public void setMainTreeFragment(MainTreeFragment mainTreeFragment) {
        this.mainTreeFragment = mainTreeFragment;
    }

    /**
     * Handles the local broadcasts registered in registerBroadcast. A group change acts only
     * during a pull refresh, ending it and rerunning initData. A door operation redraws the rows
     * and shows a toast with the channel name, using the open text for status 1 and the close text
     * otherwise.
     */
    public class OrganizTreeBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("GROUP_ACTION_PUSH_MODIFY_GROUP")) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.finishRefresh();
                    initData();
                }
            }
            if (action.equals("CHANNEL_ACTION_PUSH_OPRATE_DOOR")) {
                adapter.setItems(flatList);
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    String channelName = bundle.getString("channelname", "");
                    int channelStatus = bundle.getInt("channelstatus", 0);
                    String toast = channelName + (channelStatus == 1 ? getString(R.string.organize_door_open_success) :
                            getString(R.string.organize_door_close_success));
                    baseUiProxy.showToast(toast);
                }
            }
        }
    }

    /**
     * Drops any previous receiver first, because initData can run more than once. The door action
     * is only listened for in an ALARMDOOR tree.
     */
    private void registerBroadcast() {
        if (broadcastReceiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver);
        }
        broadcastReceiver = new OrganizTreeBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GROUP_ACTION_PUSH_MODIFY_GROUP");
        if (treeType.equals("ALARMDOOR")) {
            intentFilter.addAction("CHANNEL_ACTION_PUSH_OPRATE_DOOR");
        }
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        // The tree's flags are reset only when shouldClearOnDestroy allows; the receiver and the
        // pending device poll are always cancelled.
        if (shouldClearOnDestroy()) {
            resetTree();
        }

        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(broadcastReceiver);
        if (handler != null) {
            handler.removeCallbacks(refreshTask);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops a running GroupWaitLoader while the page is hidden.
        if (firstLoader != null && firstLoader instanceof GroupWaitLoader) {
            ((GroupWaitLoader) firstLoader).stop();
        }
        super.onPause();
    }

    /**
     * Subclasses return false to keep the tree's marks both when the root reloads and when the
     * page is destroyed.
     */
    protected boolean shouldClearOnDestroy() {
        return true;
    }

    /**
     * onResume later replaces this with the configured maximum.
     */
    void setTreeMode(int mode) {
        batchSize = mode;
        if (adapter != null) {
            adapter.setSelectionLimit(batchSize);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void showBatchTip() {
        // With a format string the limit fills it; otherwise the bare number is shown.
        String maxCount = selectConfig.getMaxCountFormat();
        if (!TextUtils.isEmpty(maxCount)) {
            baseUiProxy.showToast(String.format(maxCount, batchSize));
        } else {
            baseUiProxy.showToast(String.valueOf(batchSize));
        }
    }

    /**
     * A node checked on a page opened from this tree (search): its row and the selection's count
     * are redrawn.
     */
    @Override
    public void updateNode(DataInfo node) {
        super.updateNode(node);
        getLiveData().setValue(getTreeDataState());
    }

    @Override
    public void onInfoChanged(DataInfo info, int position) {
        getLiveData().setValue(getTreeDataState());
    }

    @Override
    protected void sendMessage(EventBusMessage message) {
        // Posted to the root view, so super.sendMessage runs later on the main thread; without a
        // view the message is dropped.
        View rootView = getView();
        if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    TreeCoreFragment.super.sendMessage(message);
                }
            });
        }
    }
}
