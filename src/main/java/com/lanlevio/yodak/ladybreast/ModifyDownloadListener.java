/*
 * Handles the server reply after a note edit is sent. Success shows a toast, opens NoteActivity
 * and finishes the content screen; any other reply shows a failure toast and logs the JSON.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.string.UtilsString;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyDownloadListener extends Download.OnDownloadedListenner {
    final ModifyDownloadTask task;

    ModifyDownloadListener(ModifyDownloadTask task, Download download) {
        download.super();
        this.task = task;
    }

    /**
     * Only TYPE_SUCCESS is handled. Success needs a "type" field equal to 0; a missing or nonzero
     * type shows the same failure toast and logs the reply.
     */
    @Override
    public void onMessage(int what, String filePath) {
        if (TYPE_SUCCESS == what) {
            try {
                // A JSONException, such as one from a non-numeric type, is only logged, with no
                // toast and no navigation.
                JSONObject reply = UtilsIO.getJsonObjectFromFile(filePath, null);
                if (reply.has("type")) {
                    if (reply.getInt("type") == 0) {
                        this.task.activity.showMessage("修改成功，正在跳转...");
                        this.task.activity.startActivity(new Intent(this.task.activity, NoteActivity.class));
                        // Unlike the note-send path, no loading dialog is dismissed here on either
                        // outcome.
                        this.task.activity.finish();
                    } else {
                        this.task.activity.showMessage("修改失败，请稍后再试");
                        Log.out("obj=" + UtilsString.toString(reply));
                    }
                } else {
                    this.task.activity.showMessage("修改失败，请稍后再试");
                    Log.out("obj=" + UtilsString.toString(reply));
                }
            } catch (JSONException e) {
                Log.out(e);
            }
        }
    }
}
