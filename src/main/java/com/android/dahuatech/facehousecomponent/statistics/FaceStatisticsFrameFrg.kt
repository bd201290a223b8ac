/*
 * Supplies the daily, weekly and monthly tabs and their data fragments to the shared statistics
 * frame. It also reloads the visible fragment when a message carrying channel codes arrives. The
 * selected codes live in the StatisticsManager singleton, so other code that reads it sees the
 * same list.
 */
package com.android.dahuatech.facehousecomponent.statistics

import com.velvara.dhchartsmodule.R
import statistics.StatisticsManager
import com.velvara.dhchartsmodule.fragments.StatisticsDataFragment
import com.velvara.dhchartsmodule.fragments.StatisticsFrameFragment
import event.EventBusMessage as MessageEvent

class FaceStatisticsFrameFrg : StatisticsFrameFragment() {
    override fun initData() {
        super.initData()
        tabList = listOf(
            *arrayOf(
                getString(R.string.statistics_daily),
                getString(R.string.statistics_weekly),
                getString(R.string.statistics_monthly),
            )
        )

        val fragments: MutableList<StatisticsDataFragment> = ArrayList()
        var i = 0
        val tabSize = tabList.size
        // The loop runs for i from 0 through tabSize, which gives tabSize plus one fragments, each
        // created with its own index.
        while (i < tabSize + 1) {
            fragments.add(FaceStatisticsDataFrg.newInstance(i))
            i++
        }
        initChatFragment(fragments)
    }

    override fun initListener() {
        super.initListener()
    }

    override fun onMessageCallback(messageEvent: MessageEvent?) {
        super.onMessageCallback(messageEvent)
        if (messageEvent?.get("FACERECONGNITION") != null) {
            // The shared list is cleared before the payload is added, so a new selection replaces
            // the old one; the unchecked cast throws if the payload is not a list.
            StatisticsManager.getInstance().currentChannelCodes.clear()
            StatisticsManager.getInstance().currentChannelCodes.addAll(messageEvent["FACERECONGNITION"] as List<String>)
            if (StatisticsManager.getInstance().currentChannelCodes.size > 0) {
                val fragment = statisticsDataFragmentMap[mCurrentPosition] as StatisticsDataFragment?
                if (fragment != null) {
                    fragment.updateData(StatisticsManager.getInstance().currentChannelCodes)
                }
            }
        }
    }

}
