package com.lanlevio.yodak.ladybreast;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {

    WebViewBackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    final WebViewActivity activity;

    @Override
    public void onClick(View v) {
        // The click only calls returnToSource on the activity.
        activity.returnToSource();
    }
}
