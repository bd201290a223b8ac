/*
 * Left menu fragment that shows the logged-in user's name from the user ability and opens
 * ModuleSettingActivity, the same shortcut settings screen that the home page's edit button opens.
 */
package com.talberel.mainpagemodule.mainpage;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talberel.base.BaseFragment;
import com.talberel.mainpagemodule.R;
import com.talberel.mainpagemodule.ability.MainPageComponentAbilityIndex;

/**
 * 左侧菜单：the logged-in user and the way to the shortcut settings.
 */
public class LeftMenuFragment extends BaseFragment {

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_main_left_menu, container, false);
    }

    @Override
    protected void initData() {
        // Any failure, a null user info among them, is only printed, and the label keeps the text
        // from the layout.
        try {
            ((TextView) requireView().findViewById(R.id.left_menu_user)).setText(MainPageComponentAbilityIndex.getUserInfo().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        requireView().findViewById(R.id.left_menu_modules).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), ModuleSettingActivity.class)));
    }
}
