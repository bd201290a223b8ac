/*
 * Hosts a single GratingMapFragment in layout_fragment_group and forwards to it the GratingMap
 * found under "Key_Hot_Map_Entity" in the launching intent, stored under the same key in the
 * fragment's arguments. Touch dispatch catches a NullPointerException, logs it and reports the
 * event as not consumed instead of crashing.
 */
package com.android.dahua.map.grating;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.business.entity.emap.GratingMap;
import com.android.dahua.map.R;
import com.talberel.base.BaseActivity;

import logger.Logger;

public class GratingMapGroupActivity extends BaseActivity {

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_grating_map);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean value;
        // A NullPointerException thrown anywhere in the normal dispatch chain ends here; the event
        // is then treated as unhandled (false).
        try {
            value = super.dispatchTouchEvent(ev);
        } catch (NullPointerException e) {
            Logger.error("ControlScrollViewPager", "ControlScrollViewPager dispatchTouchEvent touch error");
            value = false;
        }
        return value;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The entity may be null when the extra is absent; it is passed to the fragment unchanged
        // either way.
        GratingMap map = (GratingMap) getIntent().getSerializableExtra("Key_Hot_Map_Entity");
        Fragment fragment = new GratingMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Key_Hot_Map_Entity", map);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps out any fragment already in the container, so repeated calls leave only
        // one GratingMapFragment there.
        fragmentTransaction.replace(R.id.layout_fragment_group, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initListener() {

    }
}
