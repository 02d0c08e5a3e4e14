/*
 * Carries one request's arguments to whatever thread runs it, and there passes them to the given
 * Download instance's download method.
 */
package com.dalvotor.libslab.utils.net;

import com.dalvotor.libslab.utils.common.Log;

/**
 * @ClassName: DownloadTask
 * @Description:多线程下载的任务类
 */
class DownloadTask implements Runnable {
    final Download download;
    final Download.OnDownloadingListener listener;
    final String savePath;
    final String fileName;
    final String url;

    /**
     * Takes url before savePath, while the POST task's constructor takes them the other way round.
     */
    DownloadTask(Download download, String url, String savePath, String fileName, Download.OnDownloadingListener listener) {
        this.download = download;
        this.savePath = savePath;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.out("startAt:Thread.currentThread().getId()="
                + Thread.currentThread().getId());
        download.download(url, savePath, fileName, listener);// 进入下载
    }
}
