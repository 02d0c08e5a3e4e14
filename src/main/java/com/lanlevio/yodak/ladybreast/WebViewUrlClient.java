/*
 * Intercepts every link the web view tries to follow. A tel: link goes to whatever app handles an
 * ACTION_VIEW intent for it, and any other URL loads in the same web view.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebViewUrlClient extends WebViewClient {
    WebViewUrlClient(WebViewActivity activity) {
        this.activity = activity;
    }

    final WebViewActivity activity;
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        /** 拦截电话功能代码 **/
        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            activity.startActivity(intent);
        } else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView the URL was handled here, so it does not also load it
        // on its own.
        return true;
    }
}
