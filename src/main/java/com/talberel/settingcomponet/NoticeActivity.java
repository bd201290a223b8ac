/*
 * Shows a notice agreement page from bundled HTML in a WebView built in code. initView creates the
 * WebView with the application context, makes it fill the root layout and adds it there. initData
 * then sets zoom, scaling and JavaScript and loads the Chinese or English asset page by locale.
 * onDestroy calls destroyWebView before the superclass, so the view is blanked, detached and
 * destroyed while this activity still holds it.
 */
package com.talberel.settingcomponet;

import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;

import appcore.AppConfig;

public class NoticeActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private WebView webView;
    private CommonTitle titleBar;

    @Override
    protected void initContent() {
        setContentView(R.layout.activity_setting_version);
    }

    @Override
    protected void initData() {

        WebSettings mCacheSettings = webView.getSettings();
        webView.setPadding(0, 0, 0, 0);
        // Initial scale 1, together with the wide viewport and overview mode set below, starts the
        // page zoomed out to fit the width; text zoom is fixed at 100 percent.
        webView.setInitialScale(1);
        mCacheSettings.setSupportZoom(true);
        mCacheSettings.setBuiltInZoomControls(true);
        mCacheSettings.setDisplayZoomControls(false);
        mCacheSettings.setJavaScriptEnabled(true);
        mCacheSettings.setAllowFileAccess(true);
        mCacheSettings.setUseWideViewPort(true);
        mCacheSettings.setLoadWithOverviewMode(true);
        mCacheSettings.setTextZoom(100);
        // These three named JavaScript interfaces are removed before any page is loaded, so the
        // asset page cannot reach them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(AppConfig.isChineseLocale() ? "file:///android_asset/www/notifyAgreement.html" : "file:///android_asset/www/notifyAgreement_en.html");
    }

    @Override
    protected void initListener() {
        titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
            @Override
            public void onTitleClick(int position) {
                if (position == 0) {
                    finish();
                }
            }
        });
    }

    @Override
    protected void initView() {
        rootLayout = (LinearLayout) findViewById(R.id.layout_version_rootview);
        titleBar = (CommonTitle) findViewById(R.id.title_version);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        rootLayout.addView(webView);
        titleBar.setTitle(getString(R.string.setting_notice_guide));
    }

    private void destroyWebView() {
        // Loading about:blank stops the current page before the view is detached and destroyed;
        // the field is then set to null, so nothing may touch webView after onDestroy.
        webView.loadUrl("about:blank");
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.clearView();
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onDestroy() {
        destroyWebView();
        super.onDestroy();
    }
}
