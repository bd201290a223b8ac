/*
 * Shows the logged-in user's name and turns each settings row into a link. initView inflates and
 * keeps the root view, initData fills in the name from the user module, and initListener binds
 * every row to onClick, which opens the matching screen.
 */
package com.talberel.settingcomponet;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.business.entity.UserInfo;
import com.android.business.user.UserModuleProxy;
import com.talberel.base.BaseFragment;

import exception.BusinessException;

/**
 * The setting component's page in the main frame: the user who is logged in, and the entries to
 * the setting screens.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set by initView and read by initData and initListener, so both depend on initView having run
     * first.
     */
    private View rootView;

    @Override
    protected View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        return rootView;
    }

    @Override
    protected void initData() {
        try {
            UserInfo userInfo = UserModuleProxy.instance().getUserInfo();
            // With no user, or when getUserInfo throws, the name keeps the text the layout gives
            // it; the error is only printed.
            if (userInfo != null) {
                ((TextView) rootView.findViewById(R.id.tx_setting_username)).setText(userInfo.getName());
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        // A row added here also needs a branch in onClick, or taps on it do nothing.
        int[] rows = {R.id.tx_setting_account, R.id.tx_setting_common, R.id.tx_setting_gesture,
                R.id.tx_setting_night_mode, R.id.tx_setting_help, R.id.tx_setting_user_manual, R.id.tx_setting_about};
        for (int id : rows) {
            rootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tx_setting_account) {
            open(UserMessageActivity.class);
        } else if (id == R.id.tx_setting_common) {
            open(SettingCommonActivity.class);
        } else if (id == R.id.tx_setting_gesture) {
            open(SettingGestureActivity.class);
        } else if (id == R.id.tx_setting_night_mode) {
            // Night mode goes through that activity's own starter rather than a plain intent.
            NightModeActivity.start2(requireContext());
        } else if (id == R.id.tx_setting_help) {
            open(HelpActivity.class);
        } else if (id == R.id.tx_setting_user_manual) {
            open(UserManualActivity.class);
        } else if (id == R.id.tx_setting_about) {
            open(AboutActivity.class);
        }
    }

    private void open(Class<?> screen) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        startActivity(new Intent(requireContext(), screen));
    }
}
