/*
 * Hosts a single PlayOnlineFragment and routes back presses and volume keys to it. On recreation
 * it reuses the fragment already registered under its class name instead of adding a second one.
 * Back goes first to each BaseFragment, newest first, then to the play fragment, and only then to
 * the default handling. The activity also recreates itself when the UI mode changes, if
 * LayoutUtils asks for it.
 */
package com.android.dahua.dhplaymodule.playonline;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.dahua.dhplaymodule.R;
import com.talberel.base.BaseActivity;
import com.talberel.base.BaseFragment;

import layoututils.LayoutUtils;

import java.util.Collections;
import java.util.List;

public class PlayOnlineActivity extends BaseActivity {
    PlayOnlineFragment playFragment;

    @Override
    protected void onUiModeChanged() {
        if (LayoutUtils.shouldRecreate(this)) {
            recreate();
        }
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_play_online);
    }

    @Override
    protected void initView() {
        // After a configuration change the fragment manager restores the earlier fragment, so it
        // is looked up by tag before a new one is made.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(PlayOnlineFragment.class.getCanonicalName());
        if (currentFragment instanceof PlayOnlineFragment) {
            playFragment = (PlayOnlineFragment) currentFragment;
        } else {
            // The intent extras become the fragment's arguments.
            playFragment = PlayOnlineFragment.newInstance(getIntent().getExtras());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content, playFragment, PlayOnlineFragment.class.getCanonicalName());
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Reversed so the most recently added fragment is asked first; the first one that returns
        // true consumes the press.
        Collections.reverse(fragments);
        for (Fragment currentFragment : fragments) {
            if (currentFragment instanceof BaseFragment) {
                if (((BaseFragment) currentFragment).onBackPressed()) {
                    return;
                }
            }
        }
        // playFragment is assumed set by initView; if it doesn't intercept, the activity finishes
        // as usual.
        if (!playFragment.interceptBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys notify the fragment through a flag bundle, then super still runs so the
        // system volume changes as usual.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            Bundle updateData = new Bundle();
            updateData.putBoolean("KEY_PLAY_ON_KEY_DOWN", true);
            if (playFragment != null) {
                playFragment.updateDate(updateData);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
