package com.velvara.dhchartsmodule

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener

class CustomLineChart : LineChart {
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
    }


    // Draws the marker only for highlights of the first data set
    override fun drawMarkers(canvas: Canvas?) {
        if (mMarker == null || !valuesToHighlight() || !isDrawMarkersEnabled) return
        for (i in mIndicesToHighlight.indices) {
            val highlight = mIndicesToHighlight[i]
            // Of the one-per-set highlights built by the listener in init(), only those whose data set is
            // 0 get a marker; the others stay highlighted without one.
            if (highlight.dataSetIndex == 0) {
                val set = mData.getDataSetByIndex(highlight.dataSetIndex)
                val e = mData.getEntryForHighlight(mIndicesToHighlight[i])
                val entryIndex = set.getEntryIndex(e)
                if (e != null) {
                    // The negated comparison lets an index equal to entryCount times phaseX
                    // through; only a larger index is skipped.
                    if (!(entryIndex > set.entryCount * mAnimator.phaseX)) {
                        val pos = getMarkerPosition(highlight)
                        if (mViewPortHandler.isInBounds(pos[0], pos[1])) {
                            mMarker.refreshContent(e, highlight)
                            mMarker.draw(canvas, pos[0], pos[1])
                        }
                    }
                }
            }
        }


    }


    private object IntegerValueFormatter : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            // toInt() truncates toward zero, so 2.9 shows as "2" and -0.7 as "0".
            return value.toInt().toString().trim()
        }
    }

    override fun init() {
        super.init()
        // Highlights the entry with the same x value in every data set
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // One slot per data set; a set with no matching entry leaves its slot null in the
                // array passed to highlightValues.
                val highligters = kotlin.arrayOfNulls<Highlight>(data.dataSets.size)
                for (i in 0 until data.dataSets.size) {
                    val iDataSet = data.dataSets[i] as LineDataSet
                    for (j in iDataSet.values.indices) {
                        val entry = iDataSet.values[j]
                        // Both x values are truncated before comparing, so 3.2 and 3.9 match.
                        // Every filled slot gets the tapped entry's own x and y, not the
                        // matching entry's, so repeated matches rewrite the same value.
                        if (entry.x.toInt() == e.x.toInt()) {
                            highligters[i] =
                                Highlight(e.x, e.y, i)
                        }
                    }
                }
                this@CustomLineChart.highlightValues(highligters)

            }

            override fun onNothingSelected() {
            }
        })
        // Runs after super.init(), so these settings are applied last.
        setupChart()
    }


    private fun setupChart() {
        viewPortHandler.setMinMaxScaleX(1f, 5f)
        isScaleXEnabled = true
        // Only horizontal zoom is enabled.
        isScaleYEnabled = false
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_chart))
        setDrawGridBackground(false)
        setDrawBorders(false)
        setPinchZoom(true)
        legend.setForm(Legend.LegendForm.NONE)
        legend.isEnabled = false
        getAxisRight().isEnabled = false
        val axisLeft = getAxisLeft()
        axisLeft.granularity = 1f
        axisLeft.axisMinimum = 0F
        axisLeft.axisMaximum = 100f
        axisLeft.setValueFormatter(CustomLineChart.IntegerValueFormatter)
        description.isEnabled = false

    }


}
