/*
 * Activity that hosts a single BaseFragment subclass in the content area and routes back presses
 * to its fragments before finishing.
 */
package com.talberel.base;

import androidx.fragment.app.Fragment;

import java.util.Collections;
import java.util.List;

public abstract class BaseFragmentActivity<T extends BaseFragment> extends BaseActivity {
    protected T hostFragment;

    @Override
    protected void initContent() {
        // After recreation the host is found by its tag and reused, so no second copy is added.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("host_fragment");
        if (fragment != null) {
            hostFragment = (T) fragment;
        } else {
            hostFragment = createHostFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, hostFragment, "host_fragment")
                    .commit();
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Collections.reverse(fragments);//从最上层的Fragment开始分发
        // The first fragment whose onBackPressed returns true consumes the press.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment) {
                if (((BaseFragment) fragment).onBackPressed()) {
                    return;
                }
            }
        }
        // By default the activity finishes directly, skipping the back stack; returning false lets
        // super pop it first.
        if (shouldFinishOnBackPressed()) {
            finish();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * @return 当点击返回键时，是否直接结束Activity
     */
    protected boolean shouldFinishOnBackPressed() {
        return true;
    }

    /**
     * Called only when no host fragment with the tag exists yet.
     */
    protected abstract T createHostFragment();
}
