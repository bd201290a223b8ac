/*
 * Serves the video-analysis pager: fragment i is page i, and the tab title of page i is entry i of
 * the videoanalyse_tabs string array. The fragment list and the title array must match in order.
 */
package videoanalyseadapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talberel.base.BaseFragment;
import com.talberel.videoanalysecomponent.R;

import java.util.List;

/** The video-analysis tabs: People, Vehicle, Non-vehicle, in the order of the fragments. */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> fragments;
    private final String[] titles;

    public TabPagerAdapter(Context context, FragmentManager fm, List<BaseFragment> fragments) {
        // With this behaviour, only the visible fragment reaches the resumed state; the others
        // stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        // Titles are read once here. The array needs at least as many entries as there are
        // fragments, or getPageTitle runs past its end.
        this.titles = context.getResources().getStringArray(R.array.videoanalyse_tabs);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws for a position past the end of the title array.
        return titles[position];
    }
}
