/*
 * Timer task whose runs feed progress-update messages to an OVideoView's progress handler, one
 * empty message per tick.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import java.util.TimerTask;

class PlaybackTickTask extends TimerTask {

    final OVideoView videoView;

    PlaybackTickTask(OVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void run() {
        // Ticks outside status 11 send nothing, so updates pause without the timer being
        // cancelled.
        if (this.videoView.status == 11) {
            this.videoView.progressHandler.sendEmptyMessage(OVideoView.PROGRESS_HANDLER_PROGRESS);
        }
    }
}
