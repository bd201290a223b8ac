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
    override fun k(canvas: Canvas?) {
        if (mMarker == null || !s() || !y()) return
        for (i in mIndicesToHighlight.indices) {
            val highlight = mIndicesToHighlight[i]
            // Of the one-per-set highlights built by the listener in q(), only those whose d() is
            // 0 get a marker; the others stay highlighted without one.
            if (highlight.d() == 0) {
                val set = mData.d(highlight.d())
                val e = mData.h(mIndicesToHighlight[i])
                val entryIndex = set.N(e)
                if (e != null) {
                    // The negated comparison lets an index equal to D0() times mAnimator.b()
                    // through; only a larger index is skipped.
                    if (!(entryIndex > set.D0() * mAnimator.b())) {
                        val pos = n(highlight)
                        if (mViewPortHandler.y(pos[0], pos[1])) {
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

    override fun q() {
        super.q()
        // Highlights the entry with the same x value in every data set
        setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                // One slot per data set; a set with no matching entry leaves its slot null in the
                // array passed to highlightValues.
                val highligters = kotlin.arrayOfNulls<Highlight>(data.f().size)
                for (i in 0 until data.f().size) {
                    val iDataSet = data.f()[i] as LineDataSet
                    for (j in iDataSet.values.indices) {
                        val entry = iDataSet.values[j]
                        // Both f() values are truncated before comparing, so 3.2 and 3.9 match.
                        // Every filled slot gets the tapped entry's own f() and c(), not the
                        // matching entry's, so repeated matches rewrite the same value.
                        if (entry.f().toInt() == e.f().toInt()) {
                            highligters[i] =
                                Highlight(e.f(), e.c(), i)
                        }
                    }
                }
                this@CustomLineChart.highlightValues(highligters)

            }

            override fun onNothingSelected() {
            }
        })
        // Runs after super.q(), so these settings are applied last.
        setupChart()
    }


    private fun setupChart() {
        viewPortHandler.R(1f, 5f)
        isScaleXEnabled = true
        // Only horizontal zoom is enabled.
        isScaleYEnabled = false
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_chart))
        setDrawGridBackground(false)
        setDrawBorders(false)
        setPinchZoom(true)
        legend.setForm(Legend.LegendForm.NONE)
        legend.g(false)
        getAxisRight().g(false)
        val axisLeft = getAxisLeft()
        axisLeft.F(1f)
        axisLeft.D(0F)
        axisLeft.C(100f)
        axisLeft.setValueFormatter(CustomLineChart.IntegerValueFormatter)
        description.g(false)

    }


}
