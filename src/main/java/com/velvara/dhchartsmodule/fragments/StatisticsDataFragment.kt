/*
 * Base screen for one statistics page: it keeps a period type from the arguments and a start and
 * end Calendar for the period shown, and the date label opens a date picker or a week picker that
 * moves that period. initData sets the period around today, snapping to a Sunday–Saturday week,
 * the first of the month or the first of the year by type. buildPickers must run before the label
 * is tapped, since both pickers are lateinit, and each pick updates the calendars before calling
 * its onPicked. Charts and chart web views are created lazily; triggerSelectedChart replays a
 * click on the icon for the chart type stored in StatisticsManager, and onDestroyView tears the
 * two EchartViews down.
 */
package com.velvara.dhchartsmodule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velvara.dhchartsmodule.CustomBarChart
import com.velvara.dhchartsmodule.CustomLineChart
import com.velvara.dhchartsmodule.R
import com.velvara.dhchartsmodule.view.EchartView
import com.talberel.base.BaseFragment
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import statistics.StatisticsManager
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

open class StatisticsDataFragment : BaseFragment() {
    /**
     * Period type read from KEY_PASSENGER_FLOW_TYPE: 1 snaps to a Sunday–Saturday week, 2 to the
     * first of the month, 3 to the first of the year, and 0 keeps the day as it is.
     */
    private var dorreVioType: Int = 0
    lateinit var ivStatisticsBarChart: ImageView
    lateinit var ivStatisticsLineChart: ImageView
    lateinit var ivStatisticsPieChart: ImageView
    /**
     * Both calendars are first set in initData; reading them before that throws, as they are
     * lateinit.
     */
    lateinit var startTime: Calendar
    lateinit var endTime: Calendar

    /**
     * Option indices the week picker reopens at; they start at 0.
     */
    private var pickerYear: Int = 0
    private var pickerMonth: Int = 0
    lateinit var timePickerView: TimePickerView
    lateinit var weekPickerView: OptionsPickerView<String>
    /**
     * Lazy without synchronization, so first access should come from one thread; context!! throws
     * if the fragment is not attached at that moment.
     */
    protected val barChart by lazy(LazyThreadSafetyMode.NONE) {
         CustomBarChart(context!!)
    }
    protected val lineChart by lazy(LazyThreadSafetyMode.NONE) {
        CustomLineChart(context!!)
    }
    protected val secondBarChart by lazy(LazyThreadSafetyMode.NONE) {
        CustomBarChart(context!!)
    }
    protected val secondLineChart by lazy(LazyThreadSafetyMode.NONE) {
        CustomLineChart(context!!)
    }

    /**
     * Renames the JVM getter of this delegated property so it doesn't clash with
     * getFirstEchartView() below.
     */
    @get:JvmName("lazyFirstEchartView") private val firstEchartView by lazy(LazyThreadSafetyMode.NONE) {
        EchartView(context!!)
    }
    private val secondEchartView by lazy(LazyThreadSafetyMode.NONE) {
        EchartView(context!!)
    }





    public fun getFirstEchartView(): EchartView {
        return firstEchartView!!
    }

    public fun getsecondEchartView(): EchartView {
        return secondEchartView!!
    }


    /** Loads the page again for the channels chosen; a statistics page says how. */
    public open fun updateData(channelCodes: List<String>) {
    }

    public fun getDorreVioType(): Int {
        return dorreVioType
    }

    public fun getPickerYear(): Int {
        return pickerYear
    }

    public fun getPickerMonth(): Int {
        return pickerMonth
    }

    override fun initView(inflater: LayoutInflater, group: ViewGroup?): View {
        val view = inflater.inflate(R.layout.fragment_data, group, false)
        ivStatisticsBarChart = view.findViewById(R.id.iv_statistics_bar_chart)
        ivStatisticsLineChart = view.findViewById(R.id.iv_statistics_line_chart)
        ivStatisticsPieChart = view.findViewById(R.id.iv_statistics_pie_chart)
        return view
    }

    /**
     * The label opens the date picker for types 0, 2 and 3 and the week picker for type 1; any
     * other type opens nothing.
     */
    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_statistics_time)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    //开始时间
                    when (dorreVioType) {
                        0 -> {
                            timePickerView.setDate(startTime)

                            timePickerView.show()
                        }
                        1 -> {
                            // The option lists are loaded from StatisticsManager on each open, so
                            // the picker shows its current weeks.
                            val weeks: MutableList<String> =
                                StatisticsManager.getInstance().getWeekOptions()
                            weekPickerView.setPicker(
                                weeks,
                                StatisticsManager.getInstance().getWeekSubOptions()
                            )
                            weekPickerView.setSelectOptions(
                                pickerYear,
                                pickerMonth
                            )
                            weekPickerView.show()
                        }
                        2 -> {
                            timePickerView.setDate(startTime)
                            timePickerView.show()
                        }
                        3 -> {
                            timePickerView.setDate(startTime)
                            timePickerView.show()
                        }
                    }

                }
            })
    }

    override fun initData() {
        // Missing arguments give type 0.
        dorreVioType = arguments?.getInt("KEY_PASSENGER_FLOW_TYPE", 0) ?: 0

        startTime = Calendar.getInstance().clone()as Calendar
        endTime = Calendar.getInstance().clone()as Calendar
        // Weeks start on Sunday and week 1 is any week holding January 1, which keeps the Sunday
        // and Saturday set below in the same week.
        startTime!!.setFirstDayOfWeek(Calendar.SUNDAY)
        startTime!!.setMinimalDaysInFirstWeek(1)
        endTime!!.setFirstDayOfWeek(Calendar.SUNDAY)
        endTime!!.setMinimalDaysInFirstWeek(1)

        startTime!![Calendar.HOUR_OF_DAY] = 0
        startTime!![Calendar.MINUTE] = 0
        startTime!![Calendar.SECOND] = 0
        startTime!![Calendar.MILLISECOND] = 0

        endTime!![Calendar.HOUR_OF_DAY] = 0
        endTime!![Calendar.MINUTE] = 0
        endTime!![Calendar.SECOND] = 0
        endTime!![Calendar.MILLISECOND] = 0
        // Example for type 1 on a Wednesday: start moves back to that week's Sunday and end
        // forward to its Saturday, both at midnight; for types 2 and 3 only the start moves and
        // the end stays today.
        when (dorreVioType) {
            1 -> {
                startTime!![Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
                endTime!![Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
            }
            2 -> {
                startTime!![Calendar.DAY_OF_MONTH] = 1
            }
            3 -> {
                startTime!![Calendar.DAY_OF_YEAR] = 1
            }
        }
    }

    /**
     * Builds the pickers the date label opens: the date picker (the day picked, or the first of its
     * month or year for the period types 2 and 3) and the week picker; then [onPicked] loads the
     * period picked.
     */
    protected fun buildPickers(periodType: () -> Int, onPicked: () -> Unit) {
        val options = PickerOptions(requireContext(), PickerOptions.TYPE_PICKER_TIME)
        // Only hour and minute are zeroed here, and endTime keeps whatever it held before.
        options.timeSelectListener = OnTimeSelectListener { date, _ ->
            startTime.time = date
            startTime[Calendar.HOUR_OF_DAY] = 0
            startTime[Calendar.MINUTE] = 0
            when (periodType()) {
                2 -> startTime[Calendar.DAY_OF_MONTH] = 1
                3 -> startTime[Calendar.DAY_OF_YEAR] = 1
            }
            onPicked()
        }
        timePickerView = TimePickerView(options)
        weekPickerView = OptionsPickerBuilder(requireContext()) { month, week, _, _ ->
            val monthText = StatisticsManager.getInstance().weekOptions[month]
            val weekStart = StatisticsManager.getInstance().weekSubOptions[month][week].substringBefore("~")
            var year = monthText.substring(0, 4).toInt()
            // Example: month option "2024-01" and week "12-31~01-06" give "12" > "01" as strings,
            // so the year drops to 2023 and the start becomes 2023-12-31; the comparison needs
            // two-digit months.
            if (weekStart.substring(0, 2) > monthText.substring(5)) year--
            startTime.time = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse("$year-$weekStart")!!
            endTime.time = startTime.time
            // Six days later gives a seven-day span counted inclusively, here ending 2024-01-06.
            endTime.add(Calendar.DAY_OF_MONTH, 6)
            onPicked()
        }.build<String>()
    }

    /**
     * Type 1 clicks the line icon, 0 the bar icon and any other value the pie icon; callOnClick
     * runs whatever listener a page set on that icon, or nothing if none is set.
     */
    public fun triggerSelectedChart() {
        val chartType = StatisticsManager.getInstance().getChartType()
        if (chartType == 1) {
            ivStatisticsLineChart!!.callOnClick()
        } else if (chartType == 0) {
            ivStatisticsBarChart!!.callOnClick()
        } else {
            ivStatisticsPieChart!!.callOnClick()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            dorreVioType = getInt("KEY_PASSENGER_FLOW_TYPE")
        }
    }

    public override fun onDestroyView() {
        // Touching the lazy views here creates them if nothing did before; each is blanked,
        // cleared, detached from its parent and destroyed, and any exception is printed and
        // swallowed so super.onDestroyView still runs.
        try {
            firstEchartView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            firstEchartView!!.clearHistory()
            val parent = firstEchartView!!.getParent() as ViewGroup?
            parent?.removeView(firstEchartView)
            firstEchartView!!.destroy()
            secondEchartView!!.loadDataWithBaseURL(null, "", "text/html", "utf-8", null)
            secondEchartView!!.clearHistory()
            val parentViewGroup = secondEchartView!!.getParent() as ViewGroup?
            parentViewGroup?.removeView(secondEchartView)
            secondEchartView!!.destroy()

        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroyView()
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pull-to-refresh is turned off and the line chart icon hidden for every page built on
        // this class.
        val refresh = requireView().findViewById<SwipeRefreshLayout>(R.id.srl_statistics_refresh)
        refresh.setEnabled(false)
        val lineChart = requireView().findViewById<ImageView>(R.id.iv_statistics_line_chart)
        lineChart.setVisibility(View.GONE)
    }
}
