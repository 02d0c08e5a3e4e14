/*
 * Passes the clicked view to toggleVideoListPopup on the player activity.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;

class PlayerClickListener implements View.OnClickListener {

    PlayerClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    final PlayerActivity activity;

    @Override
    public void onClick(View v) {
        activity.toggleVideoListPopup(v);
    }
}
