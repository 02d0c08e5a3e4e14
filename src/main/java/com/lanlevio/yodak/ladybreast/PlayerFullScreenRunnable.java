package com.lanlevio.yodak.ladybreast;

/**
 * Recomputes the display size of the activity's video view when run (after a screen-mode switch).
 */
class PlayerFullScreenRunnable implements Runnable {

    PlayerFullScreenRunnable(PlayerActivity activity) {
        this.activity = activity;
    }

    final PlayerActivity activity;

    @Override
    public void run() {
        activity.videoView.resizeSurface();
    }
}
