/*
 * Leaves the player for the video list. Playback is stopped first so it does not continue after
 * the switch, then VideoActivity opens and the player finishes.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class PlayerVideoClickListener implements View.OnClickListener {

    PlayerVideoClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    final PlayerActivity activity;

    @Override
    public void onClick(View v) {
        activity.videoView.stop();
        activity.startActivity(new Intent(activity, VideoActivity.class));
        activity.finish();
    }
}
