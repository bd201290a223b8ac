package com.velvara.dhchartsmodule.view

import android.content.Context
import android.webkit.WebView

/** The web view in which a statistics page may draw a chart page. */
class EchartView(context: Context) : WebView(context)
