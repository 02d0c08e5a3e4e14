/*
 * Handles a click on the ask screen. It opens the home screen, then finishes AskActivity so that
 * back does not return to it.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class AskHomeClickListener implements View.OnClickListener {

    AskHomeClickListener(AskActivity activity) {
        this.activity = activity;
    }

    final AskActivity activity;

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity,
                HomeActivity.class));
        activity.finish();
    }
}
