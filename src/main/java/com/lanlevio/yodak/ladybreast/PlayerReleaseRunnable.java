package com.lanlevio.yodak.ladybreast;

/**
 * Makes the same resizeSurface call as PlayerStopRunnable.
 */
class PlayerReleaseRunnable implements  Runnable {

    PlayerReleaseRunnable(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    final PlayerActivity activity;

    @Override
    public void run() {
        activity.videoView.resizeSurface();
    }
}
