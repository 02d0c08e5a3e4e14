/*
 * Keeps a PlayerActivity and, when run, calls resizeSurface on its videoView.
 */
package com.lanlevio.yodak.ladybreast;

/**
 * Makes the same resizeSurface call as PlayerFullScreenRunnable.
 */
class PlayerNormalScreenRunnable implements  Runnable {

    PlayerNormalScreenRunnable(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    final PlayerActivity activity;

    @Override
    public void run() {
        activity.videoView.resizeSurface();
    }
}
