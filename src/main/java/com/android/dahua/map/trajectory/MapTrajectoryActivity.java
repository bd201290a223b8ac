/*
 * Hosts MapTrajectoryFragment in map_layout, giving it the intent's bundle extra
 * "Key_Map_ChannelEntity" as its arguments unchanged. Any click on the title bar closes the
 * screen.
 */
package com.android.dahua.map.trajectory;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.android.dahua.map.R;
import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;

public class MapTrajectoryActivity extends BaseActivity {

    private CommonTitle title;
    private FrameLayout mapLayout;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_map_trajectory);
    }

    @Override
    protected void initView() {
        title = (CommonTitle) findViewById(R.id.title_map);
        mapLayout = (FrameLayout) findViewById(R.id.map_layout);
    }

    @Override
    protected void initData() {
        MapTrajectoryFragment mapFragment = new MapTrajectoryFragment();
        // The fragment reads a serializable stored under "Key_Map_ChannelEntity" inside this
        // bundle, so callers must nest the channel entity under that key in a bundle stored under
        // the same key.
        Bundle bundle = getIntent().getBundleExtra("Key_Map_ChannelEntity");
        mapFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.map_layout, mapFragment).commit();
    }

    @Override
    protected void initListener() {
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                // Every title click position closes the screen, whichever title element was
                // pressed.
                finish();
            }
        });
    }
}
