/*
 * Downloads one URL into the app's external cache directory on a background thread and reports
 * through the owner's listener. The owner's activeCount goes up on entry and down in finally, so
 * every exit frees the slot that startDownload checks. onStatus codes are 0 at start, 1 on full
 * success and 3 on failure.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.content.Context;

import com.dalvotor.libslab.utils.common.Log;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class DownloadTask implements Runnable {
    final VideoDownloader owner;
    final String url;
    final Context context;
    final String fileName;

    DownloadTask(VideoDownloader owner, String url, Context context, String fileName) {
        this.owner = owner;
        this.url = url;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        owner.activeCount++;
        if (owner.listener != null) {
            owner.listener.onStatus("开始下载", 0);
        }

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);
        try {
            HttpResponse response = httpclient.execute(httpget);
            // Returns before any file is made; the finally block still lowers activeCount.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return;
            }
            // getExternalCacheDir returns null when shared storage is unavailable, which leads to
            // the code-3 branch below.
            File pathFile = context.getExternalCacheDir();
            if (pathFile != null) {
                DataInputStream dataInputStream = new DataInputStream(response.getEntity().getContent());
                // 文件长度
                long file_length = response.getEntity().getContentLength();

                // The caller chooses the name, and an existing file of that name is overwritten.
                File file = new File(pathFile, fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long writeLength = 0;

                int readLength;
                while ((readLength = dataInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, readLength);
                    writeLength += readLength;
                    if (owner.listener != null) {
                        // Called once per read of up to 8192 bytes, with the total length first
                        // and the bytes written so far second.
                        owner.listener.onProgress(file_length, writeLength);
                    }
                }
                // Success is reported only when the bytes written equal the content length. An
                // unknown length is reported as a negative number and never matches.
                if (file_length == writeLength && owner.listener != null) {
                    owner.listener.onStatus("下载成功,再次点击播放", 1);
                }

                fileOutputStream.close();
                dataInputStream.close();

            } else {
                Log.out("SDCard卡未挂载");
                if (owner.listener != null) {
                    owner.listener.onStatus("下载失败，储存卡未挂载！", 3);
                }
            }
        } catch (ClientProtocolException e) {
            if (owner.listener != null) {
                owner.listener.onStatus("下载失败，请检查您的网络", 3);
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (owner.listener != null) {
                owner.listener.onStatus("下载失败,请检查你的网络", 3);
            }
            e.printStackTrace();
        } finally {
            owner.activeCount--;
        }
    }

}
