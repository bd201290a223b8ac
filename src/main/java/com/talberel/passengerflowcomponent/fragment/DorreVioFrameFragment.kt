/*
 * Shows four statistics pages (daily, weekly, monthly, yearly) in a non-swipeable pager with a tab
 * strip, one DorreVioDataFragment per position. frameMode comes from the arguments in onCreate and
 * decides whether pages load by a passenger-flow list (mode 0) or by a rule id (mode 1). Filters
 * arrive as event-bus messages and are pushed to the current page. The selected position and the
 * saved flag live in the PassengerFlowManager singleton, so a later instance in the same mode can
 * restore the page and filters.
 */
package com.talberel.passengerflowcomponent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.android.business.entity.passenger.PassengerRuleInfo
import com.talberel.anim.tab.SlidingTabLayout
import com.talberel.base.BaseFragment
import com.talberel.passengerflowcomponent.R
import com.talberel.ui.widget.CustomViewPager
import adapter.PassengerFlowPagerAdapter
import flow.PassengerFlowManager
import event.EventBusMessage

class DorreVioFrameFragment : BaseFragment() {

    private var fragmentList: ArrayList<DorreVioDataFragment> = arrayListOf()
    private var fragmentMap: HashMap<Int, DorreVioDataFragment> = hashMapOf()
    private var currentPosition = 0
    private var flowList = arrayListOf<String>()
    private var ruleId = 0
    private var frameMode = 0

    override fun initView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.fragment_passenger_flow_frame, container, false)
    }

    override fun initData() {
        val objects = arrayOf(
            getString(R.string.statistics_daily),
            getString(R.string.statistics_weekly),
            getString(R.string.statistics_monthly),
            getString(R.string.statistics_yearly)
        )

        val asList = objects.asList()
        fragmentList.clear()
        for (i in asList.indices) {
            // Existing page instances are reused by index, so running initData again creates no
            // duplicates. The indexed add works only because indices 0 to 3 go in order into a
            // freshly cleared list.
            if (!fragmentMap.containsKey(i)) {
                val fragment = DorreVioDataFragment.getInstance(i)
                fragmentMap[i] = fragment
                fragmentList.add(i, fragment)
            }
        }

        val viewPager = requireView().findViewById<CustomViewPager>(R.id.vp_passenger_flow_frame)
        viewPager.adapter =
            PassengerFlowPagerAdapter(childFragmentManager, asList, fragmentMap)
        // A limit of 4 keeps all four pages alive, so none is destroyed while switching tabs.
        viewPager.offscreenPageLimit = 4

        val pstsIndicatorView =
            requireView().findViewById<SlidingTabLayout>(R.id.pst_passenger_flow_frame)
        pstsIndicatorView.setViewPager(viewPager)

        val listener = PassengerFlowManager.getInstance()
        // Filters are restored only when the saved state matches this mode. For example, a state
        // saved in mode 1 leaves a mode-0 fragment with an empty flow list and rule id 0.
        if (listener.hasSavedState()) {
            if (listener.getMode() == frameMode) {
                flowList = listener.getFlowList() as ArrayList<String>
                ruleId = listener.getRuleId()
                // Posted so the page switch happens after the pager has taken its adapter; the
                // position is read from the manager again when the task runs.
                viewPager.post {
                    val vp =
                        requireView().findViewById<CustomViewPager>(R.id.vp_passenger_flow_frame)
                    val listener = PassengerFlowManager.getInstance()
                    vp.currentItem = listener.getCurrentPosition()
                }
            }
        }
    }

    override fun initListener() {
        val viewPager = requireView().findViewById<CustomViewPager>(R.id.vp_passenger_flow_frame)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Each selection records the position in the manager and marks state as saved. It then
            // refreshes the page and reapplies the current mode's filter, but only when that page
            // is already added.
            override fun onPageSelected(position: Int) {
                currentPosition = position

                val listener = PassengerFlowManager.getInstance()
                listener.setSavedState(true)
                listener.setCurrentPosition(currentPosition)

                if (fragmentMap[currentPosition] != null && fragmentMap[currentPosition]!!.isAdded) {
                    val fragment = fragmentMap[currentPosition]
                    fragment?.refresh()

                    // Mode 0 needs a non-empty flow list and mode 1 a non-zero rule id; otherwise
                    // the page is only refreshed.
                    if (flowList.size > 0 && frameMode == 0) {
                        val fragment = fragmentMap[currentPosition]
                        fragment?.loadByFlowList(flowList)
                    } else if (ruleId != 0 && frameMode == 1) {
                        val fragment = fragmentMap[currentPosition]
                        fragment?.loadByRuleId(ruleId)
                    }
                }
            }

        })
    }

    override fun isUseBrocast(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewPager = requireView().findViewById<CustomViewPager>(R.id.vp_passenger_flow_frame)
        viewPager.setScrollable(false)
    }

    /**
     * frameMode stays 0 when there are no arguments or the key is absent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            frameMode = it.getInt("KEY_FRAME_FRAGMENT_MODE")
        }
    }

    override fun onMessageCallback(event: EventBusMessage?) {
        // Messages that arrive while hidden are dropped entirely, base handling included, so the
        // filters keep their earlier values.
        if (isHidden) return
        super.onMessageCallback(event)
        // Flow data takes precedence, and the rule key is checked only when no flow data is
        // present. A rule with no id yields ruleId 0, which loads nothing.
        val flow = event?.getData("PASSENGER_FLOW")
        if (flow != null) {
            flowList.clear()
            flowList.addAll(flow as List<String>)
            if (flowList.size > 0 && frameMode == 0) {
                val fragment = fragmentMap.get(currentPosition)
                fragment?.loadByFlowList(flowList)
            }
        } else if (event?.getData("DorreVioConst_RULE_TYPE") != null) {
            ruleId =
                (event?.getData("DorreVioConst_RULE_TYPE") as PassengerRuleInfo?)?.getRuleId()
                    ?: 0
            if (ruleId != 0 && frameMode == 1) {
                val fragment = fragmentMap.get(currentPosition)
                fragment?.loadByRuleId(ruleId)
            }
        }
    }

    override fun releaseOnDestroy() {
        super.releaseOnDestroy()
        // Clearing the map lets a later initData create fresh page instances.
        fragmentMap.clear()
    }
}
