/*
 * Runs on the UI thread once a video download reports it is ready. It hides the loading dialog,
 * marks one pending load as done and restarts the video view.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.common.Log;

class PlayerStartRunnable implements Runnable {

    PlayerStartRunnable(PlayerProgressListener listener) {
        this.listener = listener;
    }

    final PlayerProgressListener listener;

    @Override
    public void run() {
        listener.activity.dismissLoading();
        // Ends the load that playVideoAt counted.
        listener.activity.pendingLoads--;

        Log.out("～～～～～～～～～开播啦！");

        listener.activity.videoView.stop();

        listener.activity.videoView.play();
    }
}
