/*
 * Runs when the activity's MediaPlayer finishes. It releases that player and counts one pending
 * load as done.
 */
package com.lanlevio.yodak.ladybreast;

import android.media.MediaPlayer;

import com.dalvotor.libslab.utils.common.Log;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

    PlayerCompletionListener(PlayerActivity activity) {
        this.activity = activity;
    }

    final PlayerActivity activity;

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.out("raedy go was over!");

        activity.mediaPlayer.release();//释放掉上次的MediaPlayer

        activity.pendingLoads--;

        // The video view restarts only when no load is still pending, that is, when the counter
        // reaches zero here.
        if (activity.pendingLoads == 0 && activity.videoView != null) {
            activity.videoView.stop();

            activity.videoView.play();
        }
    }
}
