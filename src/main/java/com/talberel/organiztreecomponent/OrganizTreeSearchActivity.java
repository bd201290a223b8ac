package com.talberel.organiztreecomponent;

import com.talberel.base.BaseFragmentActivity;
import com.talberel.organiztreecomponent.fragment.search.MainTreeSearchFragment;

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
}
