/*
 * setViewPager must be called after the pager has its adapter, because it is the only place the
 * tabs are built, from the adapter's count at that moment. The page-change listener it adds keeps
 * the selected tab in step with the pager.
 */
package com.talberel.anim.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager: one tab per page, titled by the adapter's page title; a tap on a
 * tab shows its page, and the tab of the page shown is selected.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the tab row to at least the scroll view's width, so the weighted
        // tabs share the full width when they fit.
        setFillViewport(true);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter, no tabs are built.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            // A width of 0 with weight 1 gives every tab an equal share of the row.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // No page-change event fires for the page already shown, so its tab is selected here.
        updateSelection(viewPager.getCurrentItem());
    }

    private void updateSelection(int position) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // Deselects every other tab; a position past the last tab leaves none selected.
            tabsContainer.getChildAt(i).setSelected(i == position);
        }
    }
}
