/*
 * Handles the server reply to a feedback submission. On success it parses the downloaded JSON,
 * shows a thank-you or failure toast depending on its type field, and returns to the home screen.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the feedback reply. Only TYPE_SUCCESS is handled.
 */
class FeedbackListener extends Download.OnDownloadedListenner {
    FeedbackListener(FeedbackTask task, Download downloader) {
        // OnDownloadedListenner is an inner class of Download, so it is built with the downloader
        // as its enclosing instance.
        downloader.super();
        this.task = task;
    }

    final FeedbackTask task;

    @Override
    public void onMessage(int what, String msg) {
        if (TYPE_SUCCESS == what) {
            try {
                // On TYPE_SUCCESS, msg is treated as the path of the saved reply, and that file is
                // parsed into JSON.
                JSONObject dataJson = UtilsIO.getJsonObjectFromFile(msg, null);
                // Type 0 means the feedback was accepted. Any other value shows the failure toast,
                // but both branches still open HomeActivity and finish this screen.
                if (dataJson.getInt("type") == 0) {
                    task.owner.activity.showMessage("感谢您的反馈。");
                    task.owner.activity.startActivity(new Intent(
                            task.owner.activity, HomeActivity.class));
                    task.owner.activity.finish();
                } else {
                    task.owner.activity.showMessage("反馈失败，请稍后再试");
                    task.owner.activity.startActivity(new Intent(
                            task.owner.activity, HomeActivity.class));
                    task.owner.activity.finish();
                }
            } catch (JSONException e) {
                // A parse error shows the failure message; the screen stays open.
                Log.out(e);
                task.owner.activity.showMessage("反馈失败，请稍后再试");
            }

        }
    }

}
