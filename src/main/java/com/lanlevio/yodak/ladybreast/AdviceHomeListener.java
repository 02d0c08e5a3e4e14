/*
 * Sends the user from the advice screen to the home screen: a click starts HomeActivity and then
 * finishes the advice activity.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class AdviceHomeListener implements View.OnClickListener {
    final AdviceActivity activity;

    AdviceHomeListener(AdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
