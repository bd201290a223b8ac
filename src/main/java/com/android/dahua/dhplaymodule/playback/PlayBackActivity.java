/*
 * Hosts PlayBackFragment in the live page's layout and hands the fragment this activity's intent
 * extras as its arguments.
 */
package com.android.dahua.dhplaymodule.playback;

import androidx.fragment.app.Fragment;

import com.android.dahua.dhplaymodule.R;
import com.talberel.base.BaseActivity;

/**
 * 录像回放: hosts the playback page as the live page's activity hosts the live page.
 */
public class PlayBackActivity extends BaseActivity {

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_play_online);
    }

    @Override
    protected void initView() {
        // Looks the fragment up by tag first, so after the activity is recreated the fragment
        // restored by the FragmentManager is kept rather than replaced by a fresh one.
        Fragment current = getSupportFragmentManager().findFragmentByTag(PlayBackFragment.class.getCanonicalName());
        if (!(current instanceof PlayBackFragment)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content,
                    PlayBackFragment.newInstance(getIntent().getExtras()), PlayBackFragment.class.getCanonicalName()).commit();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }
}
