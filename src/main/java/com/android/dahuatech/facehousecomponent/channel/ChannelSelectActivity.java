package com.android.dahuatech.facehousecomponent.channel;

import android.widget.FrameLayout;

import com.android.dahuatech.facehousecomponent.R;
import com.android.dahuatech.facehousecomponent.ability.FaceHouseComponentAbilityIndex;
import com.talberel.base.BaseActivity;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;

/**
 * Chooses the channels of a face search on the face tree: picture channels for a search by
 * picture (face_check_type 1), video channels for a search by features (2). The tree sends the
 * confirmed channels to the search page as an EventBus message keyed by the tree type; the
 * screen closes when the tree is done.
 */
public class ChannelSelectActivity extends BaseActivity implements OrganizTreeCompleteInterface {

    @Override
    protected void initView() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fl_channel_select);
        setContentView(container);
        String treeType = getIntent().getIntExtra("face_check_type", 2) == 1 ? "FACERECONGNITION_SINGLEMODE" : "FACERECONGNITION";
        try {
            BaseFragment tree = FaceHouseComponentAbilityIndex.getOrganizTreeFrameFragment(treeType, this);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_channel_select, tree).commit();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onComplete(boolean isConfirm) {
        finish();
    }
}
