package com.velvara.dhchartsmodule.common

import com.velvara.dhchartsmodule.CustomBarChart

/** Fills a bar chart of a statistics page whose slots are of the given date type. */
open class BarChartManager(protected val dataType: Int, protected val chart: CustomBarChart)
