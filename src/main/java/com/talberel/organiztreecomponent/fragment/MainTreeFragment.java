package com.talberel.organiztreecomponent.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.android.business.entity.DataInfo;
import com.talberel.organiztreecomponent.fragment.base.BaseTreeListFragment;
import com.talberel.organiztreecomponent.fragment.search.MainTreeSearchFragment;
import com.talberel.padgrouptreecomponent.R;

import java.util.List;

import event.EventBusMessage;
import tree.TreeDataDispatcher;
import treestate.TreeState;

/**
 * The organisation tree page that modules open: a title bar, the tree itself (TreeCoreFragment,
 * sharing this page's tree key and so its selection), and a bar with the selection's size, which
 * opens the list of selected nodes, and the confirm button, which sends the selection. Its search
 * opens the search pages over it, which check into the same selection.
 */
public class MainTreeFragment extends BaseTreeListFragment {
    private TreeCoreFragment coreFragment;
    private TextView countView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_tree;
    }

    @Override
    protected void onViewReady(View rootView) {
        applyStatusBarPadding(rootView);
        countView = rootView.findViewById(R.id.main_tree_count);
        rootView.findViewById(R.id.main_tree_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().onBackPressed();
            }
        });
        rootView.findViewById(R.id.main_tree_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTreeSearchFragment search = new MainTreeSearchFragment();
                search.setArguments(getArguments());
                search.setListener(coreFragment);
                search.setCompleteListener(completeListener);
                startFragment(search);
            }
        });
        countView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coreFragment.showSelectChannelDialog();
            }
        });
        rootView.findViewById(R.id.main_tree_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSelection(getSelectedData());
            }
        });
        Fragment existing = getChildFragmentManager().findFragmentById(R.id.main_tree_container);
        if (existing instanceof TreeCoreFragment) {
            coreFragment = (TreeCoreFragment) existing;
        } else {
            addCoreFragment();
        }
        coreFragment.setMainTreeFragment(this);
    }

    private void addCoreFragment() {
        coreFragment = new TreeCoreFragment();
        coreFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction().replace(R.id.main_tree_container, coreFragment).commit();
    }

    @Override
    protected void initListener() {
        getLiveData().observe(this, new Observer<TreeState>() {
            @Override
            public void onChanged(TreeState state) {
                showSelectedCount(state == null ? 0 : state.size());
            }
        });
    }

    @Override
    protected boolean isUseBrocast() {
        return true;
    }

    /**
     * The search page, confirmed, sends "KEY_CONFIRM" under the default tree type: the selection
     * made there and here goes out as the confirm button sends it. A page whose screen has closed
     * sent its selection already and answers no other screen's search.
     */
    @Override
    protected void onMessageCallback(EventBusMessage message) {
        if (isResumed() && !requireActivity().isFinishing() && "KEY_CONFIRM".equals(message.get(backType))) {
            submitSelection(getSelectedData());
        }
    }

    private void showSelectedCount(int count) {
        countView.setText(getString(R.string.organize_selected_count, getDataSource().getConfig().getTitle(), count, getDataSource().getConfig().getMaxCount()));
    }

    public List<DataInfo> getSelectedData() {
        return getCurrentState().toList();
    }

    @Override
    public TreeDataDispatcher getTreeProvider() {
        return coreFragment == null ? null : coreFragment.getTreeProvider();
    }

    /**
     * Loads the tree again from its root.
     */
    public void reloadTree() {
        coreFragment.resetTree();
        addCoreFragment();
        coreFragment.setMainTreeFragment(this);
    }

    public void refreshTree() {
        coreFragment.refreshData();
    }
}
