/*
 * DownloadPost.start queues this task on its single-thread pool; it holds one POST request's
 * arguments and, when the pool runs it, calls DownloadPost.download, so downloads run one after
 * another off the caller's thread.
 */
package com.dalvotor.libslab.utils.net;

import com.dalvotor.libslab.utils.common.Log;

import java.io.File;
import java.util.Map;

/**
 * @ClassName: PostDownloadTask
 * @Description:多线程下载的任务类
 */
class PostDownloadTask implements Runnable {
    final DownloadPost post;
    final DownloadPost.OnDownloadingListener listener;
    final String savePath;
    final String fileName;
    final String url;
    final Map params;

    /**
     * Takes savePath before url, unlike DownloadTask.
     */
    PostDownloadTask(DownloadPost post, String savePath, String url, Map params, String fileName, DownloadPost.OnDownloadingListener listener) {
        this.post = post;
        this.savePath = savePath;
        this.url = url;
        this.params = params;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public void run() {
        Log.out("startAt:Thread.currentThread().getId()="
                + Thread.currentThread().getId());
        File saveDir = new File(savePath);
        // Marks the save directory, which getData always ends with "/", for deletion when the VM
        // exits.
        saveDir.deleteOnExit();
        post.download(url, params, savePath, fileName, listener);// 进入下载
    }
}
