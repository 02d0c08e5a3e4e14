package com.lanlevio.yodak.ladybreast;

import com.lanlevio.yodak.ladybreast.controller.VideoDownloader;

class PlayerProgressListener implements VideoDownloader.DownloadListener {

    PlayerProgressListener(PlayerActivity activity) {
        this.activity = activity;
    }

    final PlayerActivity activity;
    /**
     * Download progress is not shown.
     *
     * @see VideoDownloader.DownloadListener#onProgress(long, long)
     */
    @Override
    public void onProgress(long read, long total) {
    }

    /**
     * Status 1 starts playback on the UI thread; status 0 shows the message.
     *
     * @param message message shown to the user.
     * @param status  task status.
     * @see VideoDownloader.DownloadListener#onStatus(String, int)
     */
    @Override
    public void onStatus(String message, int status) {
        // Starting playback touches the view, so it is posted to the UI thread.
        if (status == 1) {
            activity.runOnUiThread(new PlayerStartRunnable(this));
        }

        // Status 0 shows the message. Any status other than 0 or 1 is ignored.
        if (status == 0) {
            activity.showMessage(message);
        }
    }
}
