/*
 * Turns a FaceReportData of per-period male, female and unknown counts into three overlapping bar
 * series on a CustomBarChart, so that each bar reads as a stacked total. setData is the only entry
 * point. It sizes both axes from the counts and builds the series from running sums. It then
 * installs the series, attaches a marker that holds the raw lists, and starts a Y animation.
 */
package com.android.dahuatech.facehousecomponent.statistics

import androidx.core.content.ContextCompat
import com.android.business.entity.facehouse.FaceReportData
import com.android.dahuatech.facehousecomponent.R
import com.velvara.dhchartsmodule.CustomBarChart
import com.velvara.dhchartsmodule.common.BarChartManager
import com.velvara.dhchartsmodule.view.CustomMarkerView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry

class FaceBarChartManager(dataType: Int, chart: CustomBarChart) : BarChartManager(dataType, chart) {

    fun setData(faceReportData: FaceReportData) {
        // Any null list returns before the chart is touched, so the chart keeps whatever it showed
        // before.
        if (faceReportData.male == null || faceReportData.female == null || faceReportData.unknow == null) {
            return
        }

        if (faceReportData.unknow.isNotEmpty()) {
            // Adds half a bar of padding past the last index, so seven entries give a maximum of
            // 6.5.
            chart.xAxis.axisMaximum = faceReportData.unknow.size.toFloat() - 1 + 0.5f
        }

        val dataSets: MutableList<BarDataSet> = ArrayList()

        //未知数据
        if (faceReportData.unknow.isNotEmpty()) {
            val values: MutableList<BarEntry> = ArrayList(
                faceReportData.unknow.size
            )
            // Each unknown bar is the full total of all three counts, so male and female must be
            // at least as long as unknow or indexing throws; strings that are not numbers throw
            // from toFloat.
            for (i in faceReportData.unknow.indices) {
                val value: Float =
                    faceReportData.unknow[i].toFloat() + faceReportData.male[i].toFloat() +
                            faceReportData.female[i].toFloat()

                values.add(BarEntry(i.toFloat(), value))
            }
            val set = BarDataSet(values, "test")
            val mColors = ContextCompat.getColor(chart.context, R.color.C2)
            set.color = mColors
            set.valueTextSize = 0f
            dataSets.add(set)
        }

        //女性数据
        if (faceReportData.female.isNotEmpty()) {
            val values: MutableList<BarEntry> = ArrayList(
                faceReportData.female.size
            )
            for (i in faceReportData.female.indices) {
                // Female bars reach male plus female, and the male bars added after them cover the
                // lower part.
                val value: Float = faceReportData.female[i].toFloat() + faceReportData.male[i].toFloat()
                values.add(BarEntry(i.toFloat(), value))
            }
            val set = BarDataSet(values, "test")
            val mColors = ContextCompat.getColor(chart.context, R.color.C15)
            set.color = mColors
            set.valueTextSize = 0f
            dataSets.add(set)
        }

        //男性数据
        if (faceReportData.male.isNotEmpty()) {
            val values: MutableList<BarEntry> = ArrayList(
                faceReportData.male.size
            )
            for (i in faceReportData.male.indices) {
                val value: Float = faceReportData.male[i].toFloat()
                values.add(BarEntry(i.toFloat(), value))
            }
            val set = BarDataSet(values, "test")
            val mColors = ContextCompat.getColor(chart.context, R.color.C9)
            set.color = mColors
            set.valueTextSize = 0f
            dataSets.add(set)
        }


        var maxCount = 0f
        // Scans the male indices for the largest three-way total, so female and unknow must be at
        // least as long as male.
        for (i in faceReportData.male.indices) {
            val count = (faceReportData.male[i].toFloat() + faceReportData.female[i].toFloat()
                    + faceReportData.unknow[i].toFloat())

            if (count > maxCount) {
                maxCount =
                    faceReportData.male[i].toFloat() + faceReportData.female[i].toFloat() + faceReportData.unknow[i].toFloat()
            }
        }
        if (maxCount > 0) {
            // Headroom is a tenth of the peak but at least 1: a peak of 50 gives an axis maximum
            // of 55, and a peak of 8 gives 9; a zero peak leaves the left axis unchanged.
            val unit = if (maxCount / 10 > 1) maxCount / 10 else 1f
            val left = maxCount + unit
            chart.axisLeft.axisMaximum = left
        }

        val data = BarData(dataSets)
        chart.data = data
        // All series share the same x positions, so their bars overlap instead of sitting side by
        // side.
        data.barWidth = 0.44f

        // The marker gets the unsummed lists in male, female, unknown order, which is the reverse
        // of the dataset order.
        val values: MutableList<List<String>> = ArrayList()
        values.add(faceReportData.male)
        values.add(faceReportData.female)
        values.add(faceReportData.unknow)

        val mv: MarkerView = CustomMarkerView(dataType, dataType, chart.context, values)
        // Set the marker to the chart
        mv.chartView = chart
        chart.marker = mv
        chart.post { chart.invalidate() }

        chart.animateY(1500)
    }
}
