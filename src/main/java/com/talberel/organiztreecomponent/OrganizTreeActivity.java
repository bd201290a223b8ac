package com.talberel.organiztreecomponent;

import com.talberel.base.BaseFragmentActivity;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.organiztreecomponent.fragment.MainTreeFragment;

/**
 * The organisation tree as a screen of its own, for the tree type in the intent's extras
 * ("KEY_TREETYPE"); it closes once the selection is confirmed.
 */
public class OrganizTreeActivity extends BaseFragmentActivity<MainTreeFragment> implements OrganizTreeCompleteInterface {

    @Override
    protected MainTreeFragment createHostFragment() {
        MainTreeFragment fragment = new MainTreeFragment();
        fragment.setArguments(getIntent().getExtras() == null ? new android.os.Bundle() : getIntent().getExtras());
        fragment.setCompleteListener(this);
        return fragment;
    }

    @Override
    public void onComplete(boolean isConfirm) {
        finish();
    }
}
