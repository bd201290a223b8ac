/*
 * Shows the subtree under one node picked from search results. loadRootData takes the root from
 * the arguments, records its order, node key and expanded state, and collapses it for this view.
 * shouldClearOnDestroy puts these values back and shifts child orders by the root's order. Going
 * back stores the adapter's selection in an activity-scoped SearchViewModel, and node updates are
 * published there too rather than applied to the adapter.
 */
package com.talberel.organiztreecomponent.fragment.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.android.business.entity.DataInfo;
import com.talberel.organiztreecomponent.fragment.TreeCoreFragment;
import com.talberel.padgrouptreecomponent.R;

import grouptree.ui.CheckableTreeAdapter;
import grouptree.ui.CheckedGroupTreeAdapter;

import java.util.List;
import java.util.Objects;

import treecallback.TreeCallback;

import treeutil.TreeNodeUtils;
import treeutil.TreeUiUtils;

import viewmodel.SearchViewModel;
import viewmodel.SearchViewModelFactory;

import viewutil.ActivityUtils;

public class SingleNodeFragment extends TreeCoreFragment implements View.OnClickListener {

    private SearchViewModel viewModel2;
    private DataInfo rootNode;
    private boolean wasExpanded;
    private String rootKey;
    private Integer rootOrder;
    private TreeCallback listener;

    /**
     * Writes the root into the given Bundle itself, so a caller passing its own arguments, as
     * MainTreeSearchFragment does, gets key_root_node added to them.
     */
    public static SingleNodeFragment newInstance(DataInfo rootNode, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        data.putSerializable("key_root_node", rootNode);
        SingleNodeFragment fragment = new SingleNodeFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void onPositionResolved(int position) {
        // Only position 1 triggers the layout update and the deferred completion notice.
        if (position == 1) {
            TreeUiUtils.updateWindowLayout(requireActivity());
            postCompleteNotify();
        }
    }

    @Override
    protected void loadRootData() {
        Bundle args = this.getArguments();
        Objects.requireNonNull(args);

        rootNode = (DataInfo) args.getSerializable("key_root_node");
        if (rootNode != null) {
            rootOrder = TreeNodeUtils.getOrder(rootNode);
            wasExpanded = TreeNodeUtils.isExpanded(treeKey, rootNode);
            rootKey = TreeNodeUtils.getNodeKey(rootNode);
            // The root is collapsed only while this page is shown; wasExpanded lets
            // shouldClearOnDestroy restore the old state.
            if (wasExpanded) {
                TreeNodeUtils.setExpanded(treeKey, rootNode, false);
            }
        }

        onRootLoaded(rootNode);
    }

    @Override
    public void updateNode(DataInfo node) {
        viewModel2.nodeUpdated.setValue(node);
    }

    @Override
    protected void initRootInfo(DataInfo rootData) {
        super.initRootInfo(rootData);
        rootData.setExtandAttributeValue("KEY_ROOTNODEMAKE", -1);
    }

    @Override
    protected boolean shouldClearOnDestroy() {
        // Always returns false, and with a null root nothing is restored. A null saved order stops
        // after the expanded state and key are restored; a zero order stops right after the root's
        // order is put back.
        if (rootNode != null) {
            TreeNodeUtils.setExpanded(treeKey, rootNode, wasExpanded);
            if (!TextUtils.isEmpty(rootKey)) {
                TreeNodeUtils.setNodeKey(rootNode, rootKey);
            }
            if (rootOrder == null) {
                return false;
            }
            TreeNodeUtils.setOrder(rootNode, rootOrder);

            int orderValue = rootOrder;
            if (orderValue == 0) {
                return false;
            }
            DataInfo childInfo;
            // Index 0 is skipped, and every later node with an order gets the root's order added:
            // a root order of 3 turns a child order of 2 into 5.
            for (int i = 1; i < flatList.size(); i++) {
                final DataInfo info = flatList.get(i);
                childInfo = info;
                Integer orderValue2 = TreeNodeUtils.getOrder(childInfo);
                if (orderValue2 != null) {
                    TreeNodeUtils.setOrder(childInfo, orderValue2 + orderValue);
                }
            }
            if (listener != null) {
                listener.refreshData();
            }
        }
        return false;
    }

    public void onDataSelected(List<? extends DataInfo> items) {
        // submitSelection sends the serial codes; the window layout update and a posted completion
        // notice follow.
        submitSelection(items);
        TreeUiUtils.updateWindowLayout(requireActivity());
        postCompleteNotify();
    }

    @Override
    public boolean onBackPressed() {
        if (adapter != null) {
            // The selection is stored in the shared view model before the back stack is popped.
            CheckedGroupTreeAdapter checkedAdapter = (CheckedGroupTreeAdapter) adapter;
            viewModel2.selectedMap.setValue(checkedAdapter.getSelectedItems());
        }
        requireActivity().getSupportFragmentManager().popBackStack();
        return isVisible();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    protected CheckableTreeAdapter createTreeAdapter() {
        // listener is read here, so setListener must run before the adapter is built for it to
        // receive adapter callbacks.
        CheckedGroupTreeAdapter checkedGroupTreeAdapter = new CheckedGroupTreeAdapter(getActivity(), treeKey, treeType, adapterChild, getCurrentState());
        checkedGroupTreeAdapter.addListener(listener);
        checkedGroupTreeAdapter.addListener(this);
        return checkedGroupTreeAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.setup(requireActivity());
        // Scoped to the activity, so other fragments of the same activity see the same selectedMap
        // and nodeUpdated values.
        viewModel2 = new ViewModelProvider(requireActivity(), new SearchViewModelFactory()).get(SearchViewModel.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_node;
    }

    @Override
    protected void onViewReady(View rootView) {
        super.onViewReady(rootView);
        applyStatusBarPadding(rootView);
        rootView.findViewById(R.id.iv_back).setOnClickListener(this);
    }

    public void setListener(TreeCallback listener) {
        this.listener = listener;
    }
}
