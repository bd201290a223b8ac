/*
 * A chart marker fills in a title and four count lines for the highlighted x position. The
 * constructor picks one title list by dataType, and numbers holds three parallel string series.
 * refreshContent uses the entry's x as a shared index into the title list and each series, so all
 * of them need an element at every x the chart can highlight.
 */
package com.velvara.dhchartsmodule.view

import android.content.Context
import android.widget.TextView
import com.velvara.dhchartsmodule.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import titles.TitleProvider

class CustomMarkerView(
    private val dataType: Int,
    private val chartInt: Int,
    context: Context,
    private val numbers: List<List<String>>,
) :
    MarkerView(context, R.layout.custom_marker_view) {
    private val tvMarkerViewTitle = findViewById<TextView>(R.id.tv_marker_view_title)

    /**
     * Chosen once at construction: dataType 0 and any value outside 0 to 4 both use the default
     * titles.
     */
    private val titleDataPool =
        when (dataType) {
            0 -> {
                TitleProvider.Source.defaultTitles()
            }
            1 -> {
                TitleProvider.Source.fourthTitles(context)
            }
            2 -> {
                TitleProvider.Source.firstTitles()
            }
            3 -> {
                TitleProvider.Source.second22Titles(context)
            }
            4 -> {
                TitleProvider.Source.secondTitles(context)
            }

            else -> {
                TitleProvider.Source.defaultTitles()
            }
        }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)
        // 绘制内容
        if (e != null) {
            // Bar x values are rounded to the nearest index by adding 0.5 before truncation, so
            // 1.6 gives 2; other entries are only truncated, so 1.6 gives 1.
            val index = (e.x + if (e is BarEntry) 0.5F else 0F).toInt()
            tvMarkerViewTitle.text = titleDataPool[index]

            // Each series value is parsed as a Float and then truncated, so "12.0" and "12.9" both
            // show 12; a non-numeric string throws NumberFormatException.
            findViewById<TextView>(R.id.tv_marker_view_value_first).text = context.getString(
                R.string.gender_number,
                context.getString(R.string.gender_male),
                numbers[0][index].toFloat().toInt()
            )

            findViewById<TextView>(R.id.tv_marker_view_value_second).text = context.getString(
                R.string.gender_number,
                context.getString(R.string.gender_female),
                numbers[1][index].toFloat().toInt()
            )
            findViewById<TextView>(R.id.tv_marker_view_value_third).text = context.getString(
                R.string.gender_number,
                context.getString(R.string.gender_unknow),
                numbers[2][index].toFloat().toInt()
            )
            // The fourth line is the sum of the three truncated values, so "3", "4.0" and "5" give
            // 12.
            findViewById<TextView>(R.id.tv_marker_view_value_fourth).text = context.getString(
                R.string.gender_number,
                context.getString(R.string.gender_all),
                numbers[0][index].toFloat().toInt() + numbers[1][index].toFloat()
                    .toInt() + numbers[2][index].toFloat().toInt()
            )
        }
    }
}
