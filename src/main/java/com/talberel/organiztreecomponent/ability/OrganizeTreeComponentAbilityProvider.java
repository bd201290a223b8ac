package com.talberel.organiztreecomponent.ability;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.business.entity.DataInfo;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.organiztreecomponent.OrganizTreeActivity;
import com.talberel.organiztreecomponent.OrganizTreeSearchActivity;
import com.talberel.organiztreecomponent.fragment.MainTreeFragment;
import com.talberel.organiztreecomponent.fragment.base.BaseTreeFragment;
import com.talberel.organiztreecomponent.fragment.base.BaseTreeListFragment;
import com.talberel.organiztreecomponent.fragment.search.MainTreeSearchFragment;
import com.velvara.ability.annotation.RegMethod;

import java.util.ArrayList;
import java.util.List;

import adapterfactory.AdapterChildFactory;
import tree.TreeConfig;
import tree.TreeDataDispatcher;
import treeadapter.AdapterChild;
import treefactory.TreeConfigFactory;

/**
 * The organisation tree as other modules use it: a tree page for a tree type (it sends the serial
 * codes of the confirmed selection as an EventBus message keyed by the tree type), the selection
 * and the row dispatcher of such a page, the rows and selection settings a module registers for
 * its tree type, and the tree as an activity of its own.
 */
public class OrganizeTreeComponentAbilityProvider {

    @RegMethod
    public BaseFragment getOrganizTreeFrameFragment(String organizTreeType, OrganizTreeCompleteInterface organizTreeCompleteInterface) {
        Bundle args = new Bundle();
        args.putString("KEY_TREETYPE", organizTreeType);
        return getOrganizeTreeFragment(args, organizTreeCompleteInterface);
    }

    @RegMethod
    public BaseFragment getOrganizTreeFrameFragmentNew(String type, String defaultType, OrganizTreeCompleteInterface organizTreeCompleteInterface) {
        Bundle args = new Bundle();
        args.putString("KEY_TREETYPE", type);
        args.putString("key_tree_back_type", defaultType);
        return getOrganizeTreeFragment(args, organizTreeCompleteInterface);
    }

    @RegMethod
    public BaseFragment getOrganizTreeFrameFragmentWithMessageType(String organizTreeType, String alarmMessageType, OrganizTreeCompleteInterface organizTreeCompleteInterface) {
        Bundle args = new Bundle();
        args.putString("KEY_TREETYPE", organizTreeType);
        args.putString("KEY_MESSAGETYPE", alarmMessageType);
        return getOrganizeTreeFragment(args, organizTreeCompleteInterface);
    }

    /**
     * The arguments name the tree ("KEY_TREETYPE", with "KEY_DEFAULTTREETYPE" as the business
     * tree behind a module filter, "KEY_MESSAGETYPE", "KEY_ENABLE_INSETS", "KEY_LIMITMAXSIZE").
     */
    @RegMethod
    public BaseFragment getOrganizeTreeFragment(Bundle arguments, OrganizTreeCompleteInterface organizTreeCompleteInterface) {
        Bundle args = arguments == null ? new Bundle() : arguments;
        if (!args.containsKey("key_tree_back_type") && args.containsKey("KEY_DEFAULTTREETYPE")) {
            args.putString("key_tree_back_type", args.getString("KEY_DEFAULTTREETYPE"));
        }
        MainTreeFragment fragment = new MainTreeFragment();
        fragment.setArguments(args);
        fragment.setCompleteListener(organizTreeCompleteInterface);
        return fragment;
    }

    @RegMethod
    public List<DataInfo> getSelectedChannelsWithFragment(BaseFragment baseFragment) {
        if (baseFragment instanceof MainTreeFragment) {
            return ((MainTreeFragment) baseFragment).getSelectedData();
        }
        return new ArrayList<>();
    }

    @RegMethod
    public TreeDataDispatcher getTreeDataDispatcher(BaseFragment baseFragment) {
        if (baseFragment instanceof BaseTreeFragment) {
            return ((BaseTreeFragment) baseFragment).getTreeProvider();
        }
        return null;
    }

    @RegMethod
    @SuppressWarnings("unchecked")
    public void addTreeFactory(String treeType, Class item) {
        AdapterChildFactory.register(treeType, (Class<? extends AdapterChild>) item);
    }

    @RegMethod
    @SuppressWarnings("unchecked")
    public void addTreeConfig(String type, Class clz) {
        TreeConfigFactory.register(type, (Class<? extends TreeConfig>) clz);
    }

    /**
     * The search pages for a tree type, as a module hosts them in a screen of its own.
     */
    @RegMethod
    public BaseFragment getOrganizTreeSearchFragment(String organizTreeType) {
        Bundle args = new Bundle();
        args.putString("KEY_TREETYPE", organizTreeType);
        MainTreeSearchFragment fragment = new MainTreeSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @RegMethod
    public void startOrganizTreeSearchActivity(Context context, String organizTreeType) {
        Intent intent = new Intent(context, OrganizTreeSearchActivity.class);
        intent.putExtra("KEY_TREETYPE", organizTreeType);
        intent.putExtra("key_search_from_activity", true);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @RegMethod
    public void startOrganizTreeActivity(Context context, String organizTreeType) {
        Intent intent = new Intent(context, OrganizTreeActivity.class);
        intent.putExtra("KEY_TREETYPE", organizTreeType);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
