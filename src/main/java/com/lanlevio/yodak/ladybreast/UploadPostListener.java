/*
 * Handles the reply to each image post and uses activity.bitmaps as a queue. On type 0, the sent
 * image at index 0 is removed and the next one, now at index 0, is posted to the same url; when
 * the list is empty, the screen returns to NoteActivity. A failed reply or a JSON error dismisses
 * the loading dialog and shows a failure toast.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.DownloadPost;
import com.dalvotor.libslab.widget.OLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPostListener extends DownloadPost.OnDownloadedListenner {
    final UploadPostTask task;

    /**
     * downloadPost.super() binds this inner-class listener to the given DownloadPost instance.
     */
    UploadPostListener(UploadPostTask postTask, DownloadPost downloadPost) {
        downloadPost.super();
        task = postTask;
    }

    @Override
    public void onMessage(int what, String msg) {
        if (TYPE_SUCCESS == what) {
            try {
                JSONObject reply = UtilsIO.getJsonObjectFromFile(msg, null);
                if (reply != null && reply.getInt("type") == 0) {
                    this.task.activity.bitmaps.remove(0);
                    // Images go out in list order, because uploadImage always receives the current
                    // head of the list.
                    if (this.task.activity.bitmaps != null && this.task.activity.bitmaps.size() > 0) {
                        this.task.activity.uploadImage(this.task.url, this.task.activity.bitmaps.get(0));
                        Log.out("2 - bitmaps.size()=" + (2 - this.task.activity.bitmaps.size()));
                    } else {
                        this.task.activity.showMessage("发送完毕!正在跳转,如果跳转失败请手动返回");
                        OLoadingDialog.getInstance().dismiss();
                        this.task.activity.startActivity(new Intent(this.task.activity, NoteActivity.class));
                        this.task.activity.finish();
                    }
                } else {
                    // Any other type, or a reply that is no JSON, ends the upload.
                    OLoadingDialog.getInstance().dismiss();
                    this.task.activity.showMessage("发送失败，请稍后再试！");
                }
            } catch (JSONException e) {
                Log.out(e);
                OLoadingDialog.getInstance().dismiss();
                this.task.activity.showMessage("发送失败，请稍后再试！");
            }
        } else if (msg.equals("服务器错误，code=413")) {
            this.task.activity.showMessage("第" + (4 - this.task.activity.bitmaps.size()) + "张图片太大了，无法上传");
            OLoadingDialog.getInstance().dismiss();
        }
    }
}
