/*
 * A BarChart subclass sets itself up in init and links its data sets, so touching a bar at one x
 * highlights that x in every data set. The selection listener writes one highlight per data set.
 * drawMarkers then draws the marker only for the first set's highlight, so one touch shows one
 * marker. The left axis is fixed to whole-number labels from 0 to 100, and the right axis, legend
 * and description are hidden.
 */
package com.velvara.dhchartsmodule

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class CustomBarChart : BarChart {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Only draws the marker for highlights of the first data set
    override fun drawMarkers(canvas: Canvas?) {
        // Returns before any work when no marker is attached, nothing is highlighted or markers
        // are switched off.
        if (this.mMarker == null || !this.valuesToHighlight() || !this.isDrawMarkersEnabled) return
        for (i in mIndicesToHighlight.indices) {
            var highlight = mIndicesToHighlight[i]
            // Highlights of other data sets are skipped; the listener in init highlights every set
            // at the touched x, and without this the marker would be drawn once per set.
            if (highlight.dataSetIndex != 0) continue
            var set = mData.getDataSetByIndex(highlight.dataSetIndex)
            val entry = mData.getEntryForHighlight(mIndicesToHighlight[i])
            val entryIndex = set.getEntryIndex(entry as BarEntry?)
            // Hides markers on bars the entry animation has not reached yet: with 10 entries and
            // phaseX 0.5, entries at an index above 5 are skipped.
            if (entry == null || entryIndex > set.entryCount * mAnimator.phaseX) continue
            val pos = getMarkerPosition(highlight)

            // check bounds
            if (!mViewPortHandler.isInBounds(pos[0], pos[1])) continue

            // callbacks to update the content
            mMarker.refreshContent(entry, highlight)

            // draw the marker
            mMarker.draw(canvas, pos[0], pos[1])
        }
    }

    override fun init() {
        super.init()
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {

            override fun onValueSelected(e: Entry, h: Highlight) {
                // One slot per data set, aligned by index with data.dataSets; slots for sets with
                // no entry at the touched x stay null.
                var dataSets = arrayOfNulls<Highlight>(data.dataSets.size)
                for (index in 0 until data.dataSets.size) {
                    var iDataSet = data.dataSets[index] as BarDataSet
                    for (i in 0 until iDataSet.values.size) {
                        var mInfo = iDataSet.values[i]
                        // X values are compared after truncation to Int, so 2.0 and 2.7 count as
                        // the same position.
                        if (mInfo.x.toInt() == e.x.toInt()) {
                            // Every highlight takes the touched entry's x and y rather than the
                            // matching entry's own y; only the data set index differs between
                            // them.
                            dataSets[index] = Highlight(e.x, e.y, index)
                        }
                    }
                }
                // Replaces the current highlights with the whole array, which drawMarkers then
                // walks.
                highlightValues(dataSets)
            }

            override fun onNothingSelected() {}
        })

        // Zoom on x is limited to between 1x and 5x.
        viewPortHandler.setMinMaxScaleX(1F, 5F) // 设置缩放
        isScaleXEnabled = true  // x轴是否可以缩放，默认是true
        isScaleYEnabled = false //y轴不可以缩放，默认是true
        // 设置背景颜色
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_chart))
        // 是否绘制网格背景
        setDrawGridBackground(false)
        // 是否在柱图块的背景显示阴影颜色
        setDrawBarShadow(false)
        // 设置是否在高亮显示的时候高亮整个栏
        setHighlightFullBarEnabled(false)
        // 是否显示表格外边框，是报表的四条边，默认是false
        setDrawBorders(false)
        // 如果禁用，x轴和y轴可以单独放大
        setPinchZoom(true)

        legend.form = Legend.LegendForm.NONE
        legend.isEnabled = false

        // Y轴显示设置
        var yl: YAxis = axisRight
        // 禁用即不显示
        yl.isEnabled = false

        var yAxis: YAxis = axisLeft
        yAxis.granularity = 1F // 轴间隔，就是最小变化单元，这里设成1
        yAxis.axisMinimum = 0F // 设置左轴的最小值（下限），可以设置为负数
        yAxis.axisMaximum = 100F // 设置左轴的最大值（上限）
        yAxis.valueFormatter = IntAxisFormatter
        var description = getDescription()
        description.isEnabled = false
    }

    private object IntAxisFormatter : IAxisValueFormatter {

        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            // Labels drop the fraction instead of rounding, so 37.8 shows as 37.
            return value.toInt().toString().trim()
        }
    }
}
