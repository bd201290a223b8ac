/*
 * Variant of the core tree that uses view-specific loaders and adapter child and puts the root at
 * level -1. The page size is Integer.MAX_VALUE, so a page practically never fills and the
 * load-more row stays hidden.
 */
package com.talberel.organiztreecomponent.fragment;

import android.os.Bundle;

import com.android.business.entity.DataInfo;
import com.talberel.organiztreecomponent.adapter.internal.view.ViewAdapterChild;

import treeadapter.AdapterChild;

import app.tree.TreeLoader;

import treeutils.TreeNodeUtils;

import viewloader.ViewGroupTreeLoader;
import viewloader.ViewRootLoader;

public class ViewTreeCoreFragment extends TreeCoreFragment {

    @Override
    public void onRefresh() {
        // Only reloads the root, skipping the base class's reset and its device-load check.
        loadRootData();
    }

    @Override
    protected void initRootInfo(DataInfo info) {
        TreeNodeUtils.resetNode(info);
        TreeNodeUtils.setNodeLevel(info, -1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int max = Integer.MAX_VALUE;
        setPageSize(max);
    }

    @Override
    protected AdapterChild createAdapterChild() {
        ViewAdapterChild child = new ViewAdapterChild(this.getArguments());
        child.init(requireContext(), getTreeConfigKey());
        return child;
    }

    @Override
    protected TreeLoader createExpandLoader() {
        return new ViewGroupTreeLoader(this);
    }

    @Override
    protected TreeLoader createFirstLoader() {
        return new ViewRootLoader(this);
    }
}
