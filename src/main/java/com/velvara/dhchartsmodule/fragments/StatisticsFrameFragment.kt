/*
 * Hosts the statistics pages in a tabbed ViewPager and keeps StatisticsManager's current page in
 * step with the tab shown. initChatFragment, called once the view exists and after tabList is set,
 * builds the adapter from a position-to-page map; initData restores the saved page, and the page
 * listener records each new one. Whenever a page becomes current, its triggerSelectedChart replays
 * the stored chart type.
 */
package com.velvara.dhchartsmodule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.velvara.dhchartsmodule.R
import adapter.PassengerFlowPagerAdapter
import com.talberel.anim.tab.SlidingTabLayout
import com.talberel.base.BaseFragment
import com.talberel.ui.widget.CustomViewPager
import event.EventBusMessage
import statistics.StatisticsManager

open class StatisticsFrameFragment : BaseFragment() {
    private var frameMode: Int = 0
    private var statisticsDataFragments: ArrayList<StatisticsDataFragment> = ArrayList()
    /**
     * Position of the page shown; only onPageSelected changes it.
     */
    public var mCurrentPosition = 0
    public var statisticsDataFragmentMap: HashMap<Int, StatisticsDataFragment> =
        HashMap<Int, StatisticsDataFragment>()

    /**
     * Tab titles; set them before initChatFragment, which reads them for the adapter and the
     * offscreen limit.
     */
    public var tabList: List<String> = listOf()

    /** Shows one page per tab, the pages kept by position for the chart triggers. */
    public fun initChatFragment(fragments: List<StatisticsDataFragment>) {
        statisticsDataFragments.clear()
        statisticsDataFragments.addAll(fragments)
        // The map is overwritten by position, not cleared.
        fragments.forEachIndexed { i, fragment -> statisticsDataFragmentMap[i] = fragment }
        val viewPager = requireView().findViewById<CustomViewPager>(R.id.vp_chart_frame)
        viewPager.adapter = PassengerFlowPagerAdapter(childFragmentManager, tabList, statisticsDataFragmentMap)
        // An offscreen limit equal to the tab count keeps every page's fragment alive while tabs
        // switch.
        viewPager.offscreenPageLimit = tabList.size
        requireView().findViewById<SlidingTabLayout>(R.id.pst_chart_frame).setViewPager(viewPager)
    }

    override fun isUseBrocast(): Boolean {
        return true
    }

    override fun initData() {
        requireView().findViewById<CustomViewPager>(R.id.vp_chart_frame)
            .post(object : Runnable {
                override fun run() {
                    if (StatisticsManager.getInstance()
                            .getCurrentPage() == 0
                    ) {
                        statisticsDataFragmentMap[mCurrentPosition]?.triggerSelectedChart()
                    }
                    requireView().findViewById<ViewPager>(R.id.vp_chart_frame)
                        .setCurrentItem(StatisticsManager.getInstance().getCurrentPage())
                }
            })
    }

    override fun initListener() {
        requireView().findViewById<CustomViewPager>(R.id.vp_chart_frame)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    mCurrentPosition = position
                    StatisticsManager.getInstance().setPageChanged(true)
                    StatisticsManager.getInstance()
                        .setCurrentPage(mCurrentPosition)
                    // Pages not yet added to their host are skipped, so their chart is not
                    // triggered here.
                    if (statisticsDataFragmentMap[mCurrentPosition] != null && statisticsDataFragmentMap[mCurrentPosition]!!.isAdded) {
                        statisticsDataFragmentMap[mCurrentPosition]?.triggerSelectedChart()
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
    }

    override fun initView(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_chart_frame, group, false)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            frameMode = getInt("KEY_FRAME_FRAGMENT_MODE")
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<CustomViewPager>(R.id.vp_chart_frame)
            .setScrollable(false)
    }

    override fun onMessageCallback(message: EventBusMessage?) {
        // Hidden frames drop messages before the base class handles them.
        if (this.isHidden) {
            return
        }
        super.onMessageCallback(message)
    }

    override fun releaseOnDestroy() {
        super.releaseOnDestroy()
        // After this, no page can be triggered by position until initChatFragment fills the map
        // again.
        statisticsDataFragmentMap.clear()
    }

    public override fun onDestroyView() {
        super.onDestroyView()
    }
}
