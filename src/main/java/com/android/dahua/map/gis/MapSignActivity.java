/*
 * Shows MapSignFragment in a container, passes the intent extras through as the fragment's
 * arguments, and closes on a title bar click.
 */
package com.android.dahua.map.gis;

import androidx.fragment.app.Fragment;

import com.android.dahua.map.R;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;

public class MapSignActivity extends BaseActivity {
    CommonTitle titleBar;

    @Override
    protected void initView() {
        titleBar = (CommonTitle) findViewById(R.id.title_map_sign);

    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                // Every title click id finishes the activity.
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        MapSignFragment fragment = new MapSignFragment();
        // The extras must carry the latitude and longtitude keys that the fragment reads.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.container_map_sign, fragment).commit();
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_map_sign);
    }
}
