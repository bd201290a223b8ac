package com.talberel.ui.widget;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view for the app's own pages from its assets: files may be read, scripts do not run, and
 * links stay inside the view.
 */
public class LocalWebView {

    public static WebView create(Activity activity) {
        WebView webView = new WebView(activity);
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient());
        return webView;
    }
}
