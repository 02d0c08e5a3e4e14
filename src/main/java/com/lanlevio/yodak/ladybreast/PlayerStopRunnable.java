package com.lanlevio.yodak.ladybreast;

/**
 * Stops playback of the activity's video view when run.
 */
class PlayerStopRunnable implements Runnable {

    PlayerStopRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    final PlayerActivity activity;

    @Override
    public void run() {
        activity.videoView.stopPlayback();
    }
}
