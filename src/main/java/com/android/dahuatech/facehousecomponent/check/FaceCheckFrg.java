/*
 * Builds the face search page as a four-tab pager. The titles and search types sit in parallel
 * arrays indexed by page position. Even positions create a picture search and odd ones a feature
 * search. Each page receives its search type in the "face_check_db_type" argument. The tab strip
 * is bound to the pager after the adapter is set, so it can read the count and titles.
 */
package com.android.dahuatech.facehousecomponent.check;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.dahuatech.facehousecomponent.R;
import com.android.dahuatech.facehousecomponent.check.db.CheckByFeatureFrg;
import com.android.dahuatech.facehousecomponent.check.db.CheckByPicFrg;
import com.talberel.anim.tab.SlidingTabLayout;
import com.talberel.base.BaseFragment;

/**
 * The face search page: one tab per search, by picture or by features, among the persons of a
 * repository (face_check_db_type 1) or among the snapshots of channels (4 by picture, 8 by
 * features).
 */
public class FaceCheckFrg extends BaseFragment {
    /**
     * Kept in step with DB_TYPES index by index. The page count comes from TITLES.length, so
     * DB_TYPES must be at least as long.
     */
    private static final int[] TITLES = {R.string.str_check_pic_in_db, R.string.str_check_feature_in_db,
            R.string.str_check_pic_in_snap, R.string.str_check_feature_in_snap};
    /**
     * Position 2, for example, gets type 4 and title str_check_pic_in_snap.
     */
    private static final int[] DB_TYPES = {1, 1, 4, 8};

    @Override
    protected View initView(@NonNull LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_face_check, container, false);
    }

    @Override
    protected void initData() {
        ViewPager pager = getView().findViewById(R.id.vp_face_check);
        // With a limit of 4 on each side, all pages stay alive once created, so switching tabs
        // keeps each search's inputs.
        pager.setOffscreenPageLimit(TITLES.length);
        // With this behavior only the page in view is resumed; the others stop at started.
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // For example, position 3 is odd, so it gets CheckByFeatureFrg with type
                // DB_TYPES[3] = 8.
                Fragment page = position % 2 == 0 ? new CheckByPicFrg() : new CheckByFeatureFrg();
                Bundle args = new Bundle();
                args.putInt("face_check_db_type", DB_TYPES[position]);
                page.setArguments(args);
                return page;
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TITLES[position]);
            }
        });
        ((SlidingTabLayout) getView().findViewById(R.id.tab_face_check)).setViewPager(pager);
    }

    @Override
    protected void initListener() {
    }
}
