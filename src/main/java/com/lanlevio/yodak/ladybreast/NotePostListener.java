/*
 * Handles the reply to each post in a note upload. On success it keeps the note id from the first
 * reply, drops the image just sent and posts the next one. Once the list is empty it shows a done
 * toast, closes the loading dialog and opens NoteActivity. A 413 failure names the image that was
 * too large.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.DownloadPost;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.dalvotor.libslab.widget.OLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class NotePostListener extends DownloadPost.OnDownloadedListenner {
    NotePostListener(NoteUploadTask task, DownloadPost downloader) {
        downloader.super();
        this.task = task;
    }
final NoteUploadTask task;
    @Override
    public void onMessage(int what, String msg) {
        try {
            if (TYPE_SUCCESS == what) {
                JSONObject json = UtilsIO.getJsonObjectFromFile(msg);
                Log.out(json);
                // type is read as any JSON value, turned into a string and parsed, so both 0 and
                // "0" count as success.
                if (Integer.parseInt(UtilsString.toString(json.get("type"))) == 0) {
                    // The first reply's data is the post's id; later images join that post.
                    if (!task.activity.params.containsKey("sid")) {
                        task.activity.params.put("sid", json.getString("data"));
                    }
                    // Index 0 holds the image that was just sent, so removing it moves the queue
                    // on, and uploadImage is then called with the new head.
                    task.activity.bitmaps.remove(0);
                    if(task.activity.bitmaps.size()>0){
                        task.activity.uploadImage(task.uploadUrl,task.activity.bitmaps.get(0) );
                    }
                    Log.out("3 - bitmaps="+(3 - task.activity.bitmaps.size()));
                    if (task.activity.bitmaps.size() == 0) {
                        task.activity.showMessage("发送完毕");
                        OLoadingDialog.getInstance().dismiss();
                        task.activity.startActivity(new Intent(task.activity,
                                NoteActivity.class));
                        task.activity.finish();
                    }
                }
            }else{
                // Only an error message equal to this exact 413 text is acted on. Other failures
                // are only logged.
                if(msg.equals("服务器错误，code=413")){
                    // The picture number is 4 minus the images left, which counts the failing one.
                    // For example, with 3 still queued it reports picture 1, and with 1 queued,
                    // picture 3.
                    task.activity.showMessage("第"+(4-task.activity.bitmaps.size())+"张图片太大了，无法上传");
                    OLoadingDialog.getInstance().dismiss();
                }
            }
            Log.out("msg="+msg);
        } catch (JSONException e) {
            Log.out(e);
            OLoadingDialog.getInstance().dismiss();

        }
    }
}
