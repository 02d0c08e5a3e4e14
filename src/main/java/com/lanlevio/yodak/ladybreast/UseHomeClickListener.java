/*
 * Handles a click on UseActivity. It opens the home screen and finishes UseActivity, so back does
 * not return to it.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class UseHomeClickListener implements View.OnClickListener {

    UseHomeClickListener(UseActivity activity) {
        this.activity = activity;
    }

    final UseActivity activity;
    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
