/*
 * Handles the back button on FriendActivity: it opens HomeActivity and then finishes
 * FriendActivity so it leaves the back stack.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class FriendBackListener implements View.OnClickListener {
    final FriendActivity activity;

    FriendBackListener(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity. startActivity(new Intent( activity, HomeActivity.class ));
        activity.finish();
    }
}
