/*
 * Base for flat tree lists with pull to refresh. dataList holds the nodes on screen and is pushed
 * to the adapter after each change. initData and each pull to refresh call the subclass loadData.
 * finishRefresh stops the refresh animation, and showList and showEmpty switch between the list
 * and the empty page. insertChildren and removeChildren expand and collapse a node by splicing its
 * children into or out of dataList.
 */
package com.talberel.organiztreecomponent.fragment.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.DataInfo;
import com.talberel.anim.refresh.LoadRefreshLayout;
import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.padgrouptreecomponent.R;

import grouptree.ui.CheckableTreeAdapter;

import java.util.ArrayList;
import java.util.List;

import treeconfig.TreeAdapterConfig;

import treefactory.TreeConfigFactory;

import treeutil.TreeNodeUtils;

import viewutil.ViewUtils;

public abstract class SimpleTreeFragment extends BaseTreeListFragment implements LoadRefreshLayout.RefreshLayoutListener, AnimatedRecyclerAdapter.OnItemClickListener {

    @NonNull
    protected final List<DataInfo> dataList = new ArrayList<>();
    private LoadRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    public abstract void loadData();

    @Override
    protected void initData() {
        super.initData();
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Does not call the superclass hook. The adapter comes from the tree configuration for this
     * key and arguments, with backType as its keyword when it is not empty.
     */
    @Override
    protected void onViewReady(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_tree);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setHasFixedSize(true);

        emptyView = rootView.findViewById(R.id.layout_empty_page);
        ((TextView) rootView.findViewById(R.id.tx_empty_title)).setText(R.string.favorite_empty);
        ((TextView) rootView.findViewById(R.id.tx_empty_title)).setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_common_history_empty, 0, 0);

        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        // With load more disabled, only onRefresh reloads data.
        refreshLayout.setLoadMoreEnable(false);
        refreshLayout.setRefreshLayoutListener(this);

        adapter = createAdapter(TreeConfigFactory.createAdapterConfig(getContext(), getTreeConfigKey(), getArguments()));
        if (!TextUtils.isEmpty(backType)) {
            adapter.setKeyword(backType);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    protected void removeChildren(DataInfo node, List<? extends DataInfo> list) {
        // The parent is marked collapsed, and each removed child loses its own expanded flag
        // before leaving the list.
        TreeNodeUtils.markExpanded(treeKey, node, false);
        for (DataInfo dataInfo : list) {
            dataInfo.removeExtandAttributeValue("KEY_ISEXPANDED");
        }

        dataList.removeAll(list);
        adapter.setItems(dataList);
    }

    protected void insertChildren(DataInfo parent, int index, List<? extends DataInfo> children) {
        // A null parent still inserts the children, just without marking anything expanded.
        if (parent != null) {
            TreeNodeUtils.markExpanded(treeKey, parent, true);
        }
        // Children go right after the given index, clamped to the end: with 5 items, index 2
        // inserts at 3 and index 9 at 5.
        dataList.addAll(Math.min(dataList.size(), index + 1), children);
        adapter.setItems(dataList);
    }

    protected abstract CheckableTreeAdapter createAdapter(TreeAdapterConfig comparator);

    protected void finishRefresh() {
        refreshLayout.stopRefresh();
    }

    protected void showList() {
        ViewUtils.show(recyclerView);
        ViewUtils.hide(emptyView);
    }

    protected void showEmpty() {
        ViewUtils.show(emptyView);
        ViewUtils.hide(recyclerView);
    }
}
