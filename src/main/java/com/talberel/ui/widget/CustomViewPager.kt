package com.talberel.ui.widget

/** The pager whose swiping can be switched off, as the chart and passenger-flow frames name it. */
typealias CustomViewPager = ControlScrollViewPager
