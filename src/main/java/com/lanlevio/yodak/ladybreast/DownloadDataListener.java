/*
 * Reads the server's JSON reply to a submitted note text and decides what follows. With "type" 0,
 * it either ends the send by returning to NoteActivity when the activity holds no bitmaps, or it
 * stores the reply's "data" as "sid" in the activity's params and starts the first image upload.
 * UploadPostListener then continues that upload one image at a time. Type 4040 with the
 * duplicate-date message, any other reply and a JSON error all dismiss the loading dialog.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.widget.OLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadDataListener extends Download.OnDownloadedListenner {
    final DownloadDataTask task;

    /**
     * download.super() binds this inner-class listener to the given Download instance.
     */
    DownloadDataListener(DownloadDataTask task, Download download) {
        download.super();
        this.task = task;
    }

    @Override
    public void onMessage(int what, String filePath) {
        try {
            // Only TYPE_SUCCESS is acted on, and filePath is then read as the JSON reply.
            if (TYPE_SUCCESS == what) {
                JSONObject reply = UtilsIO.getJsonObjectFromFile(filePath, null);
                // A missing "type" throws JSONException, and the catch below then dismisses the
                // dialog without a toast.
                if (reply.getInt("type") == 0) {
                    Log.out("文字发送成功");
                    if (this.task.activity.bitmaps == null || this.task.activity.bitmaps.size() <= 0) {
                        OLoadingDialog.getInstance().dismiss();
                        this.task.activity.showMessage("发送完毕!正在跳转,如果跳转失败请手动返回");
                        this.task.activity.startActivity(new Intent(this.task.activity, NoteActivity.class));
                        this.task.activity.finish();
                        return;
                    }
                    // sid has to be in params before uploadImage, because UploadPostTask posts
                    // those same params with each image.
                    this.task.activity.params.put("sid", reply.getString("data"));
                    this.task.activity.uploadImage("http://app.example/api/upload.php", this.task.activity.bitmaps.get(0));
                    Log.out("2 - bitmaps=" + (2 - this.task.activity.bitmaps.size()));
                } else if (4040 == reply.getInt("type") && "insertdate error: same insertdate;".equals(reply.getString("message"))) {
                    OLoadingDialog.getInstance().dismiss();
                    this.task.activity.showMessage("这个日期已经提交过了，不能重复提交，可以在修改界面更改");
                } else {
                    OLoadingDialog.getInstance().dismiss();
                    this.task.activity.showMessage("发送失败，请稍后再试！");
                }
            }
        } catch (JSONException e) {
            Log.out(e);
            OLoadingDialog.getInstance().dismiss();
        }
    }
}
