package webhelper;

import android.app.Activity;
import android.webkit.WebView;

/**
 * Owns a screen's web view from its creation to its release.
 */
public class WebViewHelper {
    private WebView webView;
    private Activity activity;

    public WebViewHelper(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    public void release() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        webView = null;
        activity = null;
    }
}
