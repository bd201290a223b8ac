/*
 * Hosts three alarm pages in a ViewPager with a sliding tab strip, and tracks the selected page in
 * currentFragment. The filter icon shows that page's filtering state and opens its search.
 * onViewCreated swaps in any pages the child manager restored before building the adapter, so the
 * list, titles and pager indexes stay in step. Back presses go to the child fragments, newest
 * first, and the status bar is recoloured when the visibility hint changes.
 */
package com.talberel.alarm.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.ViewPager

import com.talberel.alarm.R
import com.talberel.alarm.activity.AlarmSubscribeActivity
import com.talberel.anim.tab.SlidingTabLayout
import com.talberel.base.BaseFragment

import layoututils.LayoutUtils
import layoututils.TabPagerAdapter

import appcore.StatusBarUtils

class AlarmHomeFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * The order here must match the order of the titles and the pager indexes.
     */
    private var fragments: List<AlarmFragment> = listOf(
        EventFragment(),
        VehicleAlarmFragment(),
        AdasAlarmFragment()
    )
    private var currentFragment = fragments[0]

    /**
     * Copies the current page's filtering flag into the icon's selected state, so it needs the
     * view to exist.
     */
    fun refreshFilterState() {
        requireView().findViewById<ImageView>(R.id.ivFilter).isSelected = currentFragment.filtering
    }

    override fun initData() {}

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivSubscribe).setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    AlarmSubscribeActivity::class.java
                )
            )
        }
        // Opening search is passed on to whichever page is selected at the moment.
        requireView().findViewById<ImageView>(R.id.ivFilter).setOnClickListener {
            currentFragment.openSearch()
        }
    }

    override fun initView(inflater: LayoutInflater, group: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_alarm_home, null, false)
    }

    /**
     * Children are tried from last added to first. The first BaseFragment that consumes the press
     * stops the loop, and false lets the caller handle back.
     */
    override fun onBackPressed(): Boolean {
        val childFragments = childFragmentManager.fragments
        childFragments.reverse()
        childFragments.forEach {
            if (it is BaseFragment && it.onBackPressed()) {
                return true
            }
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Position indexes the list directly: position 2 gives the third page.
        currentFragment = fragments[position]
        refreshFilterState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a recreation the pager shows the pages that the child manager restored, so the
        // list takes those in place of its new ones.
        fragments = fragments.mapIndexed { i, page ->
            childFragmentManager.findFragmentByTag("android:switcher:${R.id.viewPager}:$i") as? AlarmFragment ?: page
        }
        // Reset to index 0 because the old reference may point at an instance that has been
        // replaced.
        currentFragment = fragments[0]
        val titles = listOf(
            getString(R.string.event_center),
            getString(R.string.alarm_fence),
            getString(R.string.alarm_adas)
        )
        val adapter = TabPagerAdapter(
            childFragmentManager,
            fragments = fragments,
            titles = titles
        )

        val viewPager = requireView().findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = adapter
        viewPager.addOnPageChangeListener(this)
        // Set to titles.size (3), which keeps every page attached once it is created, so switching
        // tabs does not rebuild them.
        viewPager.offscreenPageLimit = titles.size
        requireView().findViewById<SlidingTabLayout>(R.id.tabLayout).apply {
            setViewPager(requireView().findViewById(R.id.viewPager))
        }
    }

    /**
     * This can be called before the fragment is attached, so with no context it returns early.
     * When visible, it sets colour 0 with dark icons unless the theme is dark; when hidden, it
     * restores the bar.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        context ?: return
        if (isVisibleToUser) {
            StatusBarUtils.setStatusBarColor(requireActivity(), 0, !LayoutUtils.isDark(requireContext()), true)
        } else {
            StatusBarUtils.restoreStatusBar(requireActivity())
        }
    }
}
