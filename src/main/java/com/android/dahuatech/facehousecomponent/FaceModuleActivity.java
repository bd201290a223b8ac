package com.android.dahuatech.facehousecomponent;

import com.android.dahuatech.facehousecomponent.check.FaceCheckFrg;
import com.android.dahuatech.facehousecomponent.check.db.FaceDBManagerFragment;
import com.talberel.base.BaseFragment;
import com.talberel.base.BaseFragmentActivity;

/**
 * Hosts the page of a face module that the home page opens: the extra KEY_MODULE names the
 * module as the menu does (the part after "$" of its key), e.g. "FaceHouseLib" for the
 * repositories.
 */
public class FaceModuleActivity extends BaseFragmentActivity<BaseFragment> {
    public static final String KEY_MODULE = "face_module";
    public static final String MODULE_FACE = "FaceHouse";
    public static final String MODULE_LIB = "FaceHouseLib";
    public static final String MODULE_SEARCH = "FaceHouseSearch";

    @Override
    protected BaseFragment createHostFragment() {
        String module = getIntent().getStringExtra(KEY_MODULE);
        BaseFragment fragment;
        if (MODULE_LIB.equals(module)) {
            fragment = new FaceDBManagerFragment();
        } else if (MODULE_SEARCH.equals(module)) {
            fragment = new FaceCheckFrg();
        } else {
            fragment = new FaceDBManagerFragment();
        }
        // the page is shown at once, not in a pager that would tell it so
        fragment.setUserVisibleHint(true);
        return fragment;
    }
}
