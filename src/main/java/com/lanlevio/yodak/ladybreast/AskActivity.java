package com.lanlevio.yodak.ladybreast;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvotor.libslab.utils.common.Log;

/**
 * Q&A tab: the consultation page in a WebView. Links stay inside it, tel: links open the dialer.
 */
public class AskActivity extends NavigationActivity {

	/** The consultation page, served by the API host. */
	static final String ASK_URL = "http://app.service.example/ask.html";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_ask);
		super.onCreate(savedInstanceState);
		findViewById(R.id.top_left_btn_iv).setOnClickListener(new AskHomeClickListener(this));

		WebView webView = (WebView) findViewById(R.id.ask_webview);
		WebSettings setting = webView.getSettings();
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setLoadsImagesAutomatically(true);
		setting.setJavaScriptEnabled(true);
		setting.setAppCacheEnabled(true);
		setting.setDomStorageEnabled(true);
		webView.setWebViewClient(new AskWebViewClient(this));
		Log.out(ASK_URL);
		webView.loadUrl(ASK_URL);
	}

	@Override
	protected void onResume() {
		setBottomBackground(R.id.navigation_bottom_ask_off, R.drawable.navigation_bottom_ask_on);
		selectedTabId = R.id.navigation_bottom_ask_off;
		super.onResume();
	}
}
