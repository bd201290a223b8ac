/*
 * Hosts three search tabs (people, vehicle and non-vehicle fragments) in a ViewPager, with an
 * organization tree fragment shown over them in fly_container for choosing channels. If
 * DictionaryCache has no organizations, it is loaded at startup behind a loading indicator;
 * onDataLoaded refreshes the tabs and onLoadFailed closes the screen, and the cache is released in
 * onDestroy. Each tab's select callback shows or toggles the tree, rebuilding it when the tab
 * differs from the last one. The chosen channels arrive as an event bus message keyed by
 * organizKey, and onMessageCallback turns them into names and hands them to the current page's
 * fragment.
 */
package com.talberel.videoanalysecomponent.activity;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.android.business.device.ChannelModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.talberel.anim.tab.SlidingTabLayout;
import com.talberel.base.BaseActivity;
import com.talberel.base.BaseFragment;
import com.talberel.bus.OrganizTreeCompleteInterface;
import com.talberel.ui.title.CommonTitle;
import com.talberel.videoanalysecomponent.R;
import com.talberel.videoanalysecomponent.ability.VideoAnalyseComponentAbilityIndex;
import com.talberel.videoanalysecomponent.fragment.NonvehicleFragment;
import com.talberel.videoanalysecomponent.fragment.PeopleFragment;
import com.talberel.videoanalysecomponent.fragment.VehicleFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videoanalysedata.DictionaryCache;

import videoanalyseadapter.TabPagerAdapter;

import event.EventBusMessage;

public class VideoAnalyseActivity extends BaseActivity implements OrganizTreeCompleteInterface,
        DictionaryCache.LoadCallback {
    /**
     * This key is passed when the tree fragment is created and is also the key read from event bus
     * messages, so the two uses must match.
     */
    private String organizKey = "VIDEOANALYSE";
    private BaseFragment organizTreeFragment;
    private PeopleFragment peopleFragment;
    private VehicleFragment vehicleFragment;
    private NonvehicleFragment nonvehicleFragment;
    /**
     * The order in which fragments are added defines the page indexes 0, 1 and 2 that currentPage
     * and selectedTab compare against.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Set by the page change listener, it decides which fragment receives the chosen channels.
     */
    private int currentPage = 0;
    private TabPagerAdapter pagerAdapter;
    /**
     * selectedTab and lastTab record which tab last asked for the tree; a change of tab forces the
     * tree to be removed and added again.
     */
    private int selectedTab = 0;
    private int lastTab = 0;
    private CommonTitle title;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private FrameLayout flyContainer;

    /**
     * When the fragment is not added, the remove step is skipped, but the commit and the immediate
     * back-stack pop still run.
     */
    private void removeFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment.isAdded()) {
            transaction.remove(fragment);
        }

        transaction.commit();
        getSupportFragmentManager().popBackStackImmediate();
    }

    // Adds the fragment if needed, otherwise toggles its visibility
    private void showFragment(Fragment fragment) {
        // The first show uses replace, which also takes out any other fragment in fly_container.
        // Later calls flip the hidden state, so two calls in a row show and then hide the tree.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transaction.replace(R.id.fly_container, fragment);
        } else {
            if (!fragment.isHidden()) {
                transaction.hide(fragment);
            } else {
                transaction.show(fragment);
            }

        }
        transaction.commit();
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_videoanalyse);
        // Loads only while the organization list is empty, for example on the first entry, and
        // shows the loader until one of the two callbacks hides it.
        if (DictionaryCache.getInstance().getOrganizList().size() == 0) {
            DictionaryCache.getInstance().loadData(VideoAnalyseActivity.this,VideoAnalyseActivity.this);
            uiProxy.showLoading();
        }
    }

    @Override
    public void onDataLoaded() {
        // runOnUiThread makes the fragment refreshes and hiding the loader happen on the UI
        // thread, whichever thread the callback arrives on. Fragments not yet created are skipped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peopleFragment != null) {
                    peopleFragment.refreshData();
                }
                if (vehicleFragment != null) {
                    vehicleFragment.refreshData();
                }
                if (nonvehicleFragment != null) {
                    nonvehicleFragment.refreshData();
                }
                uiProxy.hideLoading();
            }
        });
    }

    @Override
    public void onLoadFailed() {
        // A failed load hides the loader and closes the screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uiProxy.hideLoading();
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        title = findViewById(R.id.title_videoanalyse);
        viewPager = findViewById(R.id.pager_videoanalyse);
        tabLayout = findViewById(R.id.tab_videoanalyse);
        flyContainer = findViewById(R.id.fly_container);
    }

    @Override
    protected void initListener() {
        title.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int id) {
                if (id == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Fragments get the back press first, in reverse order of the manager's list; the first
        // one whose onBackPressed returns true consumes it.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        Collections.reverse(fragments);
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }

        // A visible tree is toggled, which hides it, instead of leaving the activity.
        if (organizTreeFragment != null && organizTreeFragment.isAdded() && !organizTreeFragment.isHidden()) {
            showFragment(organizTreeFragment);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Either outcome toggles the tree, which hides it when it is showing; nothing happens if the
     * tree could not be created.
     */
    @Override
    public void onComplete(boolean isConfirm) {
        if (organizTreeFragment != null) {
            showFragment(organizTreeFragment);
        }
    }

    @Override
    protected void onDestroy() {
        // The shared dictionary cache is released when this screen is destroyed; on the next
        // entry, initContent loads it again whenever its organization list is empty.
        DictionaryCache.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Switching to another tab drops the organization tree so it is rebuilt for that tab
        peopleFragment = new PeopleFragment();
        // Does nothing until the tree exists. For example, with lastTab at 1, selecting this tab
        // sets both to 0, removes an added tree, and showFragment adds it again through replace;
        // selecting the same tab again only toggles the tree.
        peopleFragment.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onSelected() {
                if (organizTreeFragment == null) {
                    return;
                }
                selectedTab = 0;
                if (selectedTab != lastTab) {
                    lastTab = selectedTab;
                    if (organizTreeFragment.isAdded()) {
                        removeFragment(organizTreeFragment);
                    }

                }
                showFragment(organizTreeFragment);

            }
        });

        vehicleFragment = new VehicleFragment();
        // Same pattern as the people tab, with index 1.
        vehicleFragment.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onSelected() {
                if (organizTreeFragment == null) {
                    return;
                }
                selectedTab = 1;
                if (selectedTab != lastTab) {
                    lastTab = selectedTab;
                    if (organizTreeFragment.isAdded()) {
                        removeFragment(organizTreeFragment);
                    }
                }
                showFragment(organizTreeFragment);
            }
        });
        nonvehicleFragment = new NonvehicleFragment();
        // Same pattern as the people tab, with index 2.
        nonvehicleFragment.setOnTabSelectListener(new TabSelectListener() {
            @Override
            public void onSelected() {
                if (organizTreeFragment == null) {
                    return;
                }
                selectedTab = 2;
                if (selectedTab != lastTab) {
                    lastTab = selectedTab;

                    if (organizTreeFragment.isAdded()) {
                        removeFragment(organizTreeFragment);
                    }
                }

                showFragment(organizTreeFragment);
            }
        });

        fragments.add(peopleFragment);
        fragments.add(vehicleFragment);
        fragments.add(nonvehicleFragment);

        pagerAdapter = new TabPagerAdapter(this, getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager);
        // A limit equal to the page count (3) keeps all three pages alive, so refreshData and
        // setChannels reach fragments that are not on screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPage = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        try {
            // If creation fails, organizTreeFragment stays null, and the tab callbacks and
            // onComplete then do nothing.
            organizTreeFragment = VideoAnalyseComponentAbilityIndex.getOrganizTreeFrameFragment(organizKey, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected void onMessageCallback(EventBusMessage event) {
        super.onMessageCallback(event);
        // Only an ArrayList value is read as channel ids; any other type leaves both the id list
        // and the name string empty.
        Object o = event.get(organizKey);
        if (o != null) {
            List<ChannelInfo> channelInfoList = new ArrayList<>();
            List<String> channelIdList = new ArrayList<>();
            if (o instanceof ArrayList) {
                // The elements are cast to String as they are read, so the list must hold strings
                // only.
                List<String> identifyList = (ArrayList) o;
                for (String identify : identifyList) {
                    channelIdList.add(identify);
                }
            }

            // An id whose lookup throws or returns null is skipped in the names but kept in
            // channelIdList. The two lists can therefore differ in length.
            for (String id : channelIdList) {
                try {
                    ChannelInfo channelInfo = ChannelModuleProxy.getInstance().getChannelBySn(id);
                    if (channelInfo != null) {
                        channelInfoList.add(channelInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Joins the names with commas and no trailing separator: names A, B and C give
            // "A,B,C".
            StringBuilder chanelName = new StringBuilder();
            for (int i = 0; i < channelInfoList.size(); i++) {
                if (i != channelInfoList.size() - 1) {
                    chanelName.append(channelInfoList.get(i).getName());
                    chanelName.append(",");
                } else {
                    chanelName.append(channelInfoList.get(i).getName());
                }
            }

            // The channels go only to the fragment of the page that is current when the message
            // arrives.
            if (currentPage == 0) {
                if (peopleFragment != null) {
                    peopleFragment.setChannels(chanelName.toString(), channelIdList);
                }
            } else if (currentPage == 1) {
                if (vehicleFragment != null) {
                    vehicleFragment.setChannels(chanelName.toString(), channelIdList);
                }
            } else if (currentPage == 2) {
                if (nonvehicleFragment != null) {
                    nonvehicleFragment.setChannels(chanelName.toString(), channelIdList);
                }
            }
        }
    }

    /**
     * Callback set on each tab fragment; this activity answers it by showing or toggling the
     * organization tree.
     */
    public interface TabSelectListener {
        void onSelected();
    }
}
