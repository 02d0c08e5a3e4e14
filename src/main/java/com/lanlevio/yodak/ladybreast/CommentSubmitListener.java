/*
 * Finishes a comment submission by parsing the downloaded reply file. A type of 0 shows a success
 * message and swaps the edit screen for the chat screen, and any other type shows a busy message.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the comment reply. Only TYPE_SUCCESS is acted on, and its second argument is read as the
 * downloaded JSON file.
 */
class CommentSubmitListener extends Download.OnDownloadedListenner {
    final CommentSubmitTask owner;

    CommentSubmitListener(CommentSubmitTask task, Download download) {
        download.super();
        owner = task;
    }

    @Override
    public void onMessage(int messageId, String filePath) {
        if (TYPE_SUCCESS == messageId) {
            try {
                JSONObject obj = UtilsIO.getJsonObjectFromFile(filePath, null);
                Log.out("CommentEdit->onClick:" + obj);
                // getInt throws JSONException if type is absent or not numeric; that case is only
                // logged below and the user sees no message.
                if (obj.getInt("type") == 0) {
                    owner.activity.showMessage("评论成功");
                    owner.activity.startActivity(new Intent(owner.activity, ChatActivity.class));
                    // The edit screen is finished after the chat screen starts, so Back does not
                    // return to the submitted form.
                    owner.activity.finish();
                } else {
                    owner.activity.showMessage("服务器忙，请稍后再试！");
                    Log.out(obj.toString());
                }
            } catch (JSONException e) {
                Log.out(e);
            }
        }
    }
}
