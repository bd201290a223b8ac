/*
 * Displays the bundled license HTML in a WebView created at runtime. initView builds the view with
 * LocalWebView and adds it to the layout container, and initData then configures and loads it. The
 * order matters: if webView is still null, every safe call in initData is skipped and nothing
 * loads.
 */
package com.talberel.settingcomponet

import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import com.talberel.base.BaseActivity
import com.talberel.ui.title.CommonTitle
import com.talberel.ui.widget.LocalWebView

/**
 * Open source license activity.
 */
class OpenSourceLicenseActivity : BaseActivity() {

    /**
     * Points into the app's assets folder, so the page ships with the APK.
     */
    private val licenseUrl = "file:///android_asset/license/open_source_license.html"

    private var webView: WebView? = null

    override fun initContent() {
        setContentView(R.layout.activity_open_source_license)
    }

    override fun initData() {
        val setting = webView?.settings
        webView?.setPadding(0, 0, 0, 0)
        // An initial scale of 1, with a wide viewport and overview mode, lets the page load zoomed
        // out to its full width.
        webView?.setInitialScale(1)
        setting?.setSupportZoom(true)
        setting?.builtInZoomControls = true
        setting?.displayZoomControls = false
        setting?.javaScriptEnabled = true
        setting?.allowFileAccess = true
        setting?.useWideViewPort = true
        setting?.loadWithOverviewMode = true
        // Text zoom is a percentage: a text scale of 1.0 gives 60, and 1.5 gives 90.
        setting?.setTextZoom((baseUiProxy.getTextScale() * 60).toInt())
        webView?.removeJavascriptInterface("searchBoxJavaBridge_")
        webView?.removeJavascriptInterface("accessibilityTraversal")
        webView?.removeJavascriptInterface("accessibility")
        // A plain WebChromeClient subclass with no overrides.
        webView?.webChromeClient = LicenseWebChromeClient()
        webView?.loadUrl(licenseUrl)
    }

    override fun initListener() {

        findViewById<CommonTitle>(R.id.title_open_source_license).setOnTitleClickListener(
            object : CommonTitle.OnTitleClickListener {
                override fun onTitleClick(action: Int) {
                    // Only action 0, the back action, is handled.
                    if (action == 0) {

                        this@OpenSourceLicenseActivity.finish()
                    }
                }
            }
        )
    }

    override fun initView() {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView = LocalWebView.create(this)
        webView?.layoutParams = params
        findViewById<LinearLayout>(R.id.lly_open_source_license).addView(webView)
    }

    private class LicenseWebChromeClient : WebChromeClient()

}
