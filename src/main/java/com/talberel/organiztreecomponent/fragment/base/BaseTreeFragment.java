/*
 * Base for the tree screens. onCreate reads the tree key, type, message type, back type and insets
 * flag from the fragment arguments, and the rest of the class builds on those fields. TreeCallback
 * refresh and update calls are forwarded to the adapter that subclasses assign. The tree
 * configuration key is derived from treeType and backType. Fragment navigation and window layout
 * updates go through TreeUiUtils.
 */
package com.talberel.organiztreecomponent.fragment.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.business.entity.DataInfo;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.padgrouptreecomponent.R;

import grouptree.ui.CheckableTreeAdapter;

import java.util.Objects;
import java.util.UUID;

import treecallback.TreeCallback;
import tree.TreeDataDispatcher;
import treeutil.TreeKeyUtils;
import treeutil.TreeUiUtils;

public abstract class BaseTreeFragment extends BaseFragment implements TreeCallback {

    public String treeType;
    public String messageType;
    public CheckableTreeAdapter adapter;
    protected String treeKey = "";
    protected boolean enableInsets;
    protected OrganizTreeCompleteInterface completeListener;
    public String backType;

    /**
     * This and updateNode do nothing while adapter is still null, so calls that arrive before a
     * subclass has built its adapter have no effect.
     */
    @Override
    public void refreshData() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateNode(DataInfo node) {
        if (adapter != null) {
            adapter.updateItem(node);
        }
    }

    public TreeDataDispatcher getTreeProvider() {
        return null;
    }

    /**
     * Depends on treeType and backType, so it gives its real value only after onCreate has read
     * them from the arguments.
     */
    protected String getTreeConfigKey() {
        return TreeKeyUtils.getTreeKey(treeType, backType);
    }

    /**
     * Sets only the top padding to the status bar height; the left, right and bottom padding are
     * reset to 0.
     */
    protected void applyStatusBarPadding(View rootView) {
        if (enableInsets) {
            rootView.setPadding(0, (int) getResources().getDimension(R.dimen.status_bar_height), 0, 0);
        }
    }

    public void setCompleteListener(OrganizTreeCompleteInterface completeListener) {
        this.completeListener = completeListener;
    }

    @Override
    public boolean onBackPressed() {
        // popBackStack is asynchronous, so the isVisible result reflects the fragment before the
        // pop takes effect.
        requireActivity().getSupportFragmentManager().popBackStack();
        return isVisible();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        TreeUiUtils.updateWindowLayout(requireActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        Objects.requireNonNull(args, "TreeFragment must setArguments");
        treeKey = (String) args.getString("key_tree_key");
        // An empty or absent key is replaced by a random UUID and written back into the arguments.
        // A re-created fragment restores the same arguments, so it keeps the same key and finds
        // the same state.
        if (TextUtils.isEmpty(treeKey)) {
            treeKey = UUID.randomUUID().toString();
            args.putString("key_tree_key", this.treeKey);
        }

        enableInsets = args.getBoolean("KEY_ENABLE_INSETS", false);
        treeType = (String) args.get("KEY_TREETYPE");
        messageType = (String) args.get("KEY_MESSAGETYPE");
        backType = (String) args.getString("key_tree_back_type");
    }

    @Override
    protected void startFragment(Fragment fragment) {
        TreeUiUtils.startFragment(this, fragment);
    }
}
