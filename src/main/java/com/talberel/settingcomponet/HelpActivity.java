/*
 * Shows a static help page: initView finds the title and content views and fills both from string
 * resources, and initListener makes the left title button close the screen; initData has nothing
 * to load.
 */
package com.talberel.settingcomponet;

import android.widget.TextView;

import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;

public class HelpActivity extends BaseActivity {

    private CommonTitle titleBar;
    private TextView contentText;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_setting_help);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        titleBar = (CommonTitle) findViewById(R.id.ct_title);
        contentText = (TextView) findViewById(R.id.txt_content);

        // Title and body come only from string resources, and invalidate asks the title to redraw
        // with its new text.
        titleBar.setTitle(getString(R.string.setting_help));
        titleBar.invalidate();
        contentText.setText(getString(R.string.setting_help_content));
    }
}
