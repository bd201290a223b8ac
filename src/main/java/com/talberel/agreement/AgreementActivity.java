/*
 * Shows an agreement page in a WebView inside an activity. The url, the title and an "internet"
 * flag arrive as intent extras, set by the two static openers. initView builds the WebView and
 * adds it to the layout, initData loads the url, and onDestroy tears the view down. initData
 * depends on the webView and titleBar fields that initView fills in.
 */
package com.talberel.agreement;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.talberel.base.BaseActivity;
import com.talberel.ui.title.CommonTitle;
import com.talberel.ui.widget.LocalWebView;

import webhelper.WebViewHelper;

public class AgreementActivity extends BaseActivity {
	private WebViewHelper webViewHelper;
	private LinearLayout container;
	private WebView webView;
	private CommonTitle titleBar;


	@Override
	protected void initView() {
		container = (LinearLayout) findViewById(R.id.container_agreement);
		titleBar = (CommonTitle) findViewById(R.id.agreement_commonTitle);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// With "internet" true, a plain WebView on the application context is used. Its default
		// WebViewClient keeps link navigation inside this view instead of handing links to a
		// browser. A missing extra counts as false.
		if (getIntent().getBooleanExtra("internet", false)) {
			webView = new WebView(this.getApplicationContext());
			webView.setWebViewClient(new WebViewClient());
		} else {
			webView = LocalWebView.create(this);
		}
		webView.setLayoutParams(params);
		container.addView(webView);
		webViewHelper = new WebViewHelper(webView, this);
	}

	@Override
	protected void initData() {
		String url = getIntent().getStringExtra("url");
		titleBar.setTitle(getIntent().getStringExtra("title"));
		webView.loadUrl(url);
	}

	/**
	 * Same as openAgreement with isInternet false.
	 */
	public static void openLocalAgreement(Context context, String url, String title) {
		Intent intent = new Intent(context, AgreementActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("internet", false);
		context.startActivity(intent);
	}

	public static void openAgreement(Context context, String url, String title, boolean isInternet) {
		Intent intent = new Intent(context, AgreementActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		intent.putExtra("internet", isInternet);
		context.startActivity(intent);
	}

	@Override
	protected void initListener() {
		titleBar.setOnTitleClickListener(new CommonTitle.OnTitleClickListener() {
			@Override
			public void onTitleClick(int which) {
				// Only index 0 closes the screen; other title clicks are ignored.
				if (which == 0) {
					finish();
				}
			}
		});
	}

	@Override
	protected void initContent() {
		setContentView(R.layout.activity_dhagreement);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		releaseWebView();
	}


	private void releaseWebView() {
		// Loading about:blank replaces the current page before the view is detached from its
		// parent, cleared of child views and its helper released.
		webView.loadUrl("about:blank");
		ViewParent parent = webView.getParent();
		if (parent != null) {
			((ViewGroup) parent).removeView(webView);
		}
		webView.removeAllViews();
		webViewHelper.release();
	}
}
