package com.lanlevio.yodak.ladybreast;

import android.view.View;

class WebViewReloadClickListener implements View.OnClickListener {

    WebViewReloadClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    final WebViewActivity activity;

    @Override
    public void onClick(View v) {
        // The click only calls returnToSource on the activity.
        activity.returnToSource();
    }
}
