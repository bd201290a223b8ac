package com.talberel.organiztreecomponent;

import androidx.lifecycle.ViewModelProvider;

import com.talberel.base.BaseFragmentActivity;
import com.talberel.organiztreecomponent.fragment.search.MainTreeSearchFragment;

import event.EventBusMessage;
import viewmodel.TreeViewModel;
import viewmodel.TreeViewModelFactory;

/**
 * The tree search as a screen of its own, for the tree type in the intent's extras
 * ("KEY_TREETYPE"); leaving the search closes it.
 */
public class OrganizTreeSearchActivity extends BaseFragmentActivity<MainTreeSearchFragment> {

    @Override
    protected MainTreeSearchFragment createHostFragment() {
        MainTreeSearchFragment fragment = new MainTreeSearchFragment();
        fragment.setArguments(getIntent().getExtras() == null ? new android.os.Bundle() : getIntent().getExtras());
        return fragment;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * The search page, confirmed, sends "KEY_CONFIRM" under its default tree type, as to a tree
     * page under it: here the channels checked in it go out under the tree type and the screen
     * closes; once closed, it answers no later search screen.
     */
    @Override
    protected void onMessageCallback(EventBusMessage message) {
        android.os.Bundle args = hostFragment.getArguments();
        if (!isFinishing() && "KEY_CONFIRM".equals(message.get(args.getString("key_tree_back_type")))) {
            hostFragment.onConfirm(new ViewModelProvider(this, new TreeViewModelFactory()).get(TreeViewModel.class)
                    .getStateLiveData(args.getString("key_tree_key")).getValue().toList());
        }
    }
}
