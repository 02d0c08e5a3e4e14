/*
 * Applies progress messages for an OVideoView, reading and writing that view's package-private
 * timing fields. A PROGRESS tick computes the elapsed time across repeats from the live player,
 * then updates the seek bar percentage and both time labels. A TOTAL message, sent by stop(), sets
 * the elapsed time to the completed repeats alone.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.os.Handler;
import android.os.Message;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.time.UtilsTime;

class ProgressHandler extends Handler {
    final OVideoView videoView;

    ProgressHandler(OVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case OVideoView.PROGRESS_HANDLER_PROGRESS:
            Log.separator();
            videoView.seekBar.setMax(100);
            // The player is null after stop(), so a tick still queued at that point only sets the
            // bar's max.
            if (videoView.player == null) {
                break;
            }
            // For a 45000 ms clip with playedCount 1 and position 15000, elapsed is 60000; with
            // totalTime 90000 the bar shows 66.
            videoView.elapsedTime = videoView.playedCount * videoView.duration + videoView.player.getCurrentPosition();
            int delta = (int) (videoView.elapsedTime * 1.0 / videoView.totalTime * 100);
            Log.out("-------------delta:" + delta);
            Log.out("-------------escape_time:" + videoView.elapsedTime);
            Log.out("-------------player.getCurrentPosition():" + videoView.player.getCurrentPosition());
            videoView.seekBar.setProgress(delta);
            videoView.totalTimeView.setText(" / " + UtilsTime.getDigitalClockFormatTime(videoView.totalTime));
            videoView.currentTimeView.setText(UtilsTime.getDigitalClockFormatTime(videoView.elapsedTime));
            break;
        case OVideoView.PROGRESS_HANDLER_TOTAL:
            Log.landmark();
            // Uses only the completed repeats, with no player needed: playedCount 2 of a 45000 ms
            // clip gives 90000 ms, or 100.
            videoView.elapsedTime = videoView.playedCount * videoView.duration;
            delta = (int) (videoView.elapsedTime * 1.0 / videoView.totalTime * 100);
            videoView.seekBar.setProgress(delta);
            videoView.currentTimeView.setText(UtilsTime.getDigitalClockFormatTime(videoView.elapsedTime));
            break;
        default:
            break;
        }
    }
}
