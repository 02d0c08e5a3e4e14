/*
 * Runs one download at a time. startDownload starts a DownloadTask thread when activeCount is 0;
 * otherwise it only sends the listener a wait message with code 1. The listener may be null, and
 * the task checks it before each report.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.content.Context;

public class VideoDownloader {
    private static VideoDownloader instance = null;

    private VideoDownloader() {
    }

    DownloadListener listener;
    /**
     * DownloadTask raises it at the start of each run and lowers it at the end.
     */
    int activeCount = 0;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void startDownload(final Context context, final String url, final String fileName) {

        if (activeCount == 0) {
            new Thread(new DownloadTask(this, url, context, fileName)).start();
        } else {
            if (listener != null) {
                listener.onStatus("请等待第一个视频的下载完成。。。", 1);
            }
        }
    }

    public static VideoDownloader getInstance() {

        if (instance == null) {
            instance = new VideoDownloader();
        }

        return instance;

    }

    public interface DownloadListener {
        public void onProgress(long max, long progress);

        public void onStatus(String status, int what);
    }
}
