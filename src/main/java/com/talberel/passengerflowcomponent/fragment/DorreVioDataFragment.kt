/*
 * Draws passenger-flow counts for one period type. A selection of channels or a rule id, set
 * through loadByFlowList or loadByRuleId, is combined with the picked start time to drive reload,
 * which fetches a PassengerFlowInfo through AsyncTaskRunner. On success the result is kept in
 * flowInfo, and showChart fills either the bar pair or the line pair of charts and moves them into
 * the two chart frames. The bar-or-line choice lives in StatisticsManager, so refresh redraws with
 * whatever was chosen last.
 */
package com.talberel.passengerflowcomponent.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.dorrevio.DorreVioManager
import com.android.business.entity.passenger.PassengerFlowInfo
import com.github.mikephil.charting.charts.BarLineChartBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.talberel.passengerflowcomponent.R
import com.talberel.passengerflowcomponent.view.DorreVioMarkerView
import com.velvara.dhchartsmodule.fragments.StatisticsDataFragment
import exception.BusinessException
import flow.PassengerFlowManager
import statistics.StatisticsManager
import task.AsyncTaskRunner
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One page of the passenger-flow frame (type 0 day, 1 week, 2 month, 3 year): the counts of the
 * chosen channels or rule in the span chosen with the time picker, as two charts, people entered
 * (and exited, for a day) and people staying, drawn as bars or lines.
 */
class DorreVioDataFragment : StatisticsDataFragment() {
    companion object {
        /**
         * Indexed by getDorreVioType(), so the type must be 0 to 3; type 2, for example, requests
         * counts with the string month.
         */
        private val COUNT_TYPES = arrayOf("day", "week", "month", "year")

        fun getInstance(type: Int): DorreVioDataFragment {
            val fragment = DorreVioDataFragment()
            val bundle = Bundle()
            bundle.putInt("KEY_PASSENGER_FLOW_TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Channels and rule exclude each other: each load method clears the other one. An empty list
     * together with rule 0 means nothing is selected yet.
     */
    private var flowList: List<String> = emptyList()
    private var ruleId = 0
    private var flowInfo: PassengerFlowInfo? = null

    override fun initData() {
        super.initData()
        // The pickers receive a way to read this page's type, plus reload as their callback.
        buildPickers({ getDorreVioType() }, ::reload)
        showTime()
    }

    override fun initListener() {
        super.initListener()
        ivStatisticsBarChart.setOnClickListener { showChart(0) }
        ivStatisticsLineChart.setOnClickListener { showChart(1) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only bar and line drawing exist in showChart, so the pie toggle is hidden.
        ivStatisticsPieChart.visibility = View.GONE
    }

    fun refresh() {
        showChart(StatisticsManager.getInstance().chartType)
    }

    fun loadByFlowList(flowList: List<String>) {
        // Copied, so later changes to the caller's list do not change what the next reload
        // requests.
        this.flowList = ArrayList(flowList)
        ruleId = 0
        PassengerFlowManager.getInstance().setFlowList(flowList)
        reload()
    }

    fun loadByRuleId(ruleId: Int) {
        this.ruleId = ruleId
        flowList = emptyList()
        PassengerFlowManager.getInstance().setRuleId(ruleId)
        reload()
    }

    private fun reload() {
        showTime()
        // The time label is updated before this check, so it follows the picker even before any
        // channel or rule is chosen.
        if (flowList.isEmpty() && ruleId == 0) return
        val countType = COUNT_TYPES[getDorreVioType()]
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(startTime.time)
        // Taken into locals so the background call uses the selection made at request time, even
        // if a load method changes the fields meanwhile.
        val channels = flowList
        val rule = ruleId
        baseUiProxy.showLoading(true)
        AsyncTaskRunner.from<PassengerFlowInfo> {
            if (channels.isNotEmpty()) DorreVioManager.getInstance().getCountsByChannels(countType, date, channels)
            else DorreVioManager.getInstance().getCountsByRule(countType, date, rule)
        }.execute(this, object : AsyncTaskRunner.ResultCallback<PassengerFlowInfo> {
            override fun onSuccess(info: PassengerFlowInfo?) {
                baseUiProxy.hideLoading()
                flowInfo = info
                // Cleared only after a successful fetch; on error, both this flag and the previous
                // flowInfo stay as they were.
                PassengerFlowManager.getInstance().setNeedsUpdate(false)
                refresh()
            }

            override fun onError(e: BusinessException) {
                baseUiProxy.hideLoading()
                baseUiProxy.showToast(R.string.passenger_flow_load_failed)
            }
        })
    }

    private fun showTime() {
        val view = view ?: return
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Week pages show start ~ end, month pages show year-month, year pages show the year, and
        // day pages (or any other type) show the single day.
        view.findViewById<TextView>(R.id.tv_statistics_time).text = when (getDorreVioType()) {
            1 -> day.format(startTime.time) + " ~ " + day.format(endTime.time)
            2 -> SimpleDateFormat("yyyy-MM", Locale.US).format(startTime.time)
            3 -> SimpleDateFormat("yyyy", Locale.US).format(startTime.time)
            else -> day.format(startTime.time)
        }
    }

    /** Draws the counts as bars (0) or lines (1): entered (and exited) first, staying second. */
    private fun showChart(chartType: Int) {
        // Stored before the early returns, so a choice made before data arrives is still used when
        // refresh draws.
        StatisticsManager.getInstance().chartType = chartType
        val view = view ?: return
        val info = flowInfo ?: return
        val type = getDorreVioType()
        // Only day pages plot exited next to entered. The list index picks the colour below: enter
        // first, exit second.
        val firstLists = if (type == 0) listOf(info.enteredSubtotalList, info.exitedSubtotalList) else listOf(info.enteredSubtotalList)
        val colors = intArrayOf(R.color.passenger_flow_enter, R.color.passenger_flow_exit)
        val first: BarLineChartBase<*> = if (chartType == 1) lineChart else barChart
        val second: BarLineChartBase<*> = if (chartType == 1) secondLineChart else secondBarChart
        fill(first, firstLists, colors)
        fill(second, listOf(info.holdTotalList), intArrayOf(R.color.passenger_flow_stay))
        first.marker = DorreVioMarkerView(type, 0, info, requireContext())
        second.marker = DorreVioMarkerView(type, 1, info, requireContext())
        place(view.findViewById(R.id.fl_statistics_first_chart), first)
        place(view.findViewById(R.id.fl_statistics_second_chart), second)
    }

    @Suppress("UNCHECKED_CAST")
    private fun fill(chart: BarLineChartBase<*>, lists: List<List<Int>>, colors: IntArray) {
        var max = 0
        // The peak across all series sets one shared left axis, so entered and exited stay on the
        // same scale.
        lists.forEach { list -> list.forEach { max = maxOf(max, it) } }
        // Roughly ten percent headroom with a floor of ten: a peak of 95 gives 95 + 9 + 1 = 105,
        // while a peak of 5 gives 6 and so becomes 10.
        chart.axisLeft.axisMaximum = maxOf(10, max + max / 10 + 1).toFloat()
        // Extending half a step past the last index leaves room for the last bar, which is centred
        // at size - 1; with 24 values the axis ends at 23.5.
        chart.xAxis.axisMaximum = lists[0].size - 0.5f
        // One data set per series, with x as the position in the list and y as the count. A chart
        // of any other class keeps its old data.
        if (chart is com.velvara.dhchartsmodule.CustomBarChart) {
            chart.data = BarData(*lists.mapIndexed { i, list ->
                BarDataSet(list.mapIndexed { x, y -> BarEntry(x.toFloat(), y.toFloat()) }, "")
                    .apply { color = ContextCompat.getColor(requireContext(), colors[i]) }
            }.toTypedArray())
        } else if (chart is com.velvara.dhchartsmodule.CustomLineChart) {
            chart.data = LineData(*lists.mapIndexed { i, list ->
                LineDataSet(list.mapIndexed { x, y -> Entry(x.toFloat(), y.toFloat()) }, "")
                    .apply { color = ContextCompat.getColor(requireContext(), colors[i]) }
            }.toTypedArray())
        }
        chart.invalidate()
    }

    private fun place(container: FrameLayout, chart: View) {
        // Skipped when the chart already sits in this frame, so a redraw does not re-add it.
        if (chart.parent === container) return
        container.removeAllViews()
        (chart.parent as ViewGroup?)?.removeView(chart)
        container.addView(chart, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }
}
