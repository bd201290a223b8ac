/*
 * Chart marker that, when a point is highlighted, shows that point's label and passenger figures
 * from one PassengerFlowInfo. The type picks the label array from PassengerFlowLabelProvider, and
 * together with displayType decides whether the second value row is shown at all. On each
 * highlight, refreshContent turns the entry's x into one index, which is used both for the label
 * array and for the info's lists. Those sources must therefore line up position by position.
 */
package com.talberel.passengerflowcomponent.view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.android.business.entity.passenger.PassengerFlowInfo
import com.talberel.passengerflowcomponent.R
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import label.PassengerFlowLabelProvider
import com.github.mikephil.charting.data.BarEntry

/**
 * Marker view of passenger flow.
 */
class DorreVioMarkerView(
    private val type: Int, private val displayType: Int, private val dorreVioInfo: PassengerFlowInfo,
    context: Context
) : MarkerView(context, R.layout.markerview_passenger_flow) {

    /**
     * Types 0 to 3 each pick their own label set; any other value falls back to the same labels as
     * type 0.
     */
    private val labels: Array<String> = when (type) {
        0 -> PassengerFlowLabelProvider.getHourLabels()
        1 -> PassengerFlowLabelProvider.getDayLabels(context)
        2 -> PassengerFlowLabelProvider.getMonthLabels()
        3 -> PassengerFlowLabelProvider.getYearLabels(context)
        else -> PassengerFlowLabelProvider.getHourLabels()
    }

    private val titleView: TextView = findViewById(R.id.tv_passenger_flow_marker_view_title)
    private val valueFirstView: TextView = findViewById(R.id.tv_passenger_flow_marker_view_value_first)
    private val valueSecondView: TextView = findViewById(R.id.tv_passenger_flow_marker_view_value_second)

    private val iconFirstView: ImageView = findViewById(R.id.iv_passenger_flow_marker_view_value_first)
    private val iconSecondView: ImageView = findViewById(R.id.iv_passenger_flow_marker_view_value_second)

    init {
        // The second row is kept only when type is 0 and displayType is not 1; for example, type 1
        // with displayType 0 hides it. Shrinking the marker's height by the hidden row's height
        // keeps the box from leaving a blank gap.
        if (type != 0 || displayType == 1) {
            valueSecondView.visibility = GONE
            iconSecondView.visibility = GONE
            layoutParams.height -= valueSecondView.layoutParams.height
        }
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        super.refreshContent(e, highlight)

        // With a null entry the views keep whatever text the previous highlight set.
        val entity = e ?: return

        // Bar entries are rounded to the nearest index, so 2.6 becomes 3. Other entries
        // are truncated, so 2.6 becomes 2.
        val marker = if (entity is BarEntry) {
            0.5f
        } else
            0f

        // This single index reads both labels and the info lists, so an entry at x = 4 shows
        // labels[4] and element 4 of each list.
        val index = (entity.x + marker).toInt()
        titleView.text = labels[index]
        // A displayType other than 0 or 1 leaves the value rows untouched. The exit row is filled
        // even when init has hidden it.
        if (displayType == 0) {
            valueFirstView.text =
                (if (type == 0) context.getString(R.string.passenger_flow_flow_enter)
                else context.getString(R.string.passenger_flow_flow_volume)) +
                        dorreVioInfo.enteredSubtotalList[index]
            valueSecondView.text = context.getString(R.string.passenger_flow_flow_exit) +
                    dorreVioInfo.exitedSubtotalList[index]
        } else if (displayType == 1) {
            valueFirstView.text = context.getString(R.string.passenger_flow_stay_volume) +
                    dorreVioInfo.holdTotalList[index]
        }
    }

}
