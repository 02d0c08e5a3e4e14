/*
 * Opens a web page with JavaScript, DOM storage, app cache and wide viewport enabled, and sends
 * the user to a screen chosen from the caller's code when there is nothing to show.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;

/**
 * Shows the "url" extra in a WebView. "whereYouFrom" picks which screen returnToSource goes
 * to.
 */
public class WebViewActivity extends NavigationActivity {
	
	private WebView webView;
	private int sourceFrom = -1;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_webview);
		
        super.onCreate(savedInstanceState);
        
        String url = UtilsString.toString(getIntent().getStringExtra("url"));
        sourceFrom = getIntent().getIntExtra("whereYouFrom", -1);
        if(UtilsString.isEmptyString(url) && sourceFrom < 0) {
            returnToSource();
            return;
        }
        
        findViewById(R.id.top_left_btn_iv).setOnClickListener(new WebViewBackClickListener(this));
        
        webView=(WebView)findViewById(R.id.webView);
        Log.out(url);
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
        	url = "http://" + url;
        }
        Log.out(url);
        webView.loadUrl(url);
        WebSettings setting = webView.getSettings();
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        //打开图片
        setting.setLoadsImagesAutomatically(true);
        //设置支持js
        setting.setJavaScriptEnabled(true);
        //缓存
        setting.setAppCacheEnabled(true);
        setting.setDomStorageEnabled(true);

        //设置我们创建的WebViewClient对象  
        webView.setWebViewClient(new WebViewUrlClient(this)); 
    }
    
    /**
     * Maps whereYouFrom to a screen: 2 and 4 go to ChatActivity, 3 to NoteActivity, and -1 or any
     * other value to HomeActivity; this screen is then finished.
     */
    final void returnToSource() {
        Class targetActivityClass = HomeActivity.class;
        switch(sourceFrom) {
        case 2:
        	targetActivityClass = ChatActivity.class;
        	break;
        case 3:
        	targetActivityClass = NoteActivity.class;
        	break;
        case 4:
        	targetActivityClass = ChatActivity.class;
        	break;
        }
        startActivity(new Intent(this, targetActivityClass));
        finish();
    }
}
