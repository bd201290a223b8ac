/*
 * Serves the frame's pages from a map keyed by position, taking the count and the titles from the
 * title list.
 */
package adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;
import java.util.Map;

/**
 * The day, week, month and year pages of the passenger-flow frame, titled by the tab texts.
 */
public class PassengerFlowPagerAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final Map<Integer, ? extends Fragment> fragments;

    public PassengerFlowPagerAdapter(FragmentManager fm, List<String> titles, Map<Integer, ? extends Fragment> fragments) {
        // With this behaviour only the page on screen is resumed, and the other pages stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Each position below titles.size() needs a fragment in the map; for a missing key getItem
        // returns null.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
