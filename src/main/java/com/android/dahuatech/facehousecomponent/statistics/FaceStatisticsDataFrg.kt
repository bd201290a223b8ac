package com.android.dahuatech.facehousecomponent.statistics

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.android.business.entity.facehouse.FaceReportData
import com.android.talberel.facehousecomponent.statistics.updateData as loadReports
import com.velvara.dhchartsmodule.R
import com.velvara.dhchartsmodule.fragments.StatisticsDataFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.StatisticsManager
import baseuiproxy.BaseUiProxy
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * One page of the face statistics (type 0 day, 1 week, 2 month): the snapshots of the chosen
 * channels counted by gender over the span chosen with the time picker and by age group, as two
 * bar charts.
 */
class FaceStatisticsDataFrg : StatisticsDataFragment() {
    companion object {
        fun newInstance(type: Int): FaceStatisticsDataFrg {
            val fragment = FaceStatisticsDataFrg()
            val bundle = Bundle()
            bundle.putInt("KEY_PASSENGER_FLOW_TYPE", type)
            fragment.arguments = bundle
            return fragment
        }
    }

    /** The page's UI proxy, which the report loading of this page hides its progress with. */
    val baseUiProxy: BaseUiProxy
        get() = super.baseUiProxy

    val dataType: Int
        get() = getDorreVioType()

    override fun updateData(channelCodes: List<String>) {
        baseUiProxy.showLoading()
        CoroutineScope(Dispatchers.Main).launch {
            try {
                loadReports(channelCodes)
            } catch (e: Exception) {
                baseUiProxy.hideLoading()
                baseUiProxy.showToast(com.android.dahuatech.facehousecomponent.R.string.face_statistics_load_failed)
            }
        }
    }

    /** Draws the gender counts per slot and the age-group counts. */
    fun notifyManagerUpdate(gender: FaceReportData, age: FaceReportData) {
        val view = view ?: return
        FaceBarChartManager(dataType, barChart).setData(gender)
        FaceBarChartManager(4, secondBarChart).setData(age)
        place(view.findViewById(R.id.fl_statistics_first_chart), barChart)
        place(view.findViewById(R.id.fl_statistics_second_chart), secondBarChart)
    }

    override fun initData() {
        super.initData()
        buildPickers({ dataType }, ::reload)
        showTime()
    }

    override fun initListener() {
        super.initListener()
        ivStatisticsBarChart.setOnClickListener {
            StatisticsManager.getInstance().chartType = 0
            reload()
        }
    }

    /** Shows the span and loads it for the chosen channels, if any. */
    private fun reload() {
        showTime()
        val channelCodes = StatisticsManager.getInstance().currentChannelCodes
        if (channelCodes.isNotEmpty()) updateData(channelCodes)
    }

    private fun showTime() {
        val view = view ?: return
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        view.findViewById<TextView>(R.id.tv_statistics_time).text = when (dataType) {
            1 -> day.format(startTime.time) + " ~ " + day.format(endTime.time)
            2 -> SimpleDateFormat("yyyy-MM", Locale.US).format(startTime.time)
            else -> day.format(startTime.time)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ivStatisticsPieChart.visibility = View.GONE
    }

    private fun place(container: FrameLayout, chart: View) {
        if (chart.parent === container) return
        (chart.parent as ViewGroup?)?.removeView(chart)
        container.addView(chart, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
    }
}
