/*
 * Handles the reply to creating a note. When type is 0 it stores the returned note id as sid in
 * the activity's params, then either starts uploading the first queued image or, if there are
 * none, shows a done toast and closes the loading dialog. A JSON error also closes the dialog.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.widget.OLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class NoteUploadListener extends Download.OnDownloadedListenner {


    NoteUploadListener(ShareDownloadTask holder, Download downloader) {
        downloader.super();
        this.holder = holder;
    }

    final ShareDownloadTask holder;

    @Override
    public void onMessage(int what, String msg) {
        // Only TYPE_SUCCESS is acted on, and msg is then read as the path of the saved JSON response.
        if (TYPE_SUCCESS == what) {
            try {
                JSONObject reply = UtilsIO.getJsonObjectFromFile(msg, null);
                if (reply.getInt("type") == 0) {
                    String sid = reply.getString("data");// 获取日记ID
                   // With sid stored here, each later image post carries the note id, and
                   // NotePostListener leaves an existing sid unchanged.
                   holder.activity.params.put("sid", sid);
                    if (holder.activity.bitmaps != null) {
                        if (holder.activity.bitmaps.size() > 0) {
                            Log.out("3 - bitmaps="+(3 - holder.activity.bitmaps.size()));
                            // Only the head of the queue is sent from here. This class starts no
                            // further uploads.
                            holder.activity.uploadImage(
                                    "http://api.example/mei/api/mei.php",
                                    holder.activity.bitmaps.get(0));

                        }
                        else{
                            holder.activity.showMessage("发送完毕");
                            OLoadingDialog.getInstance().dismiss();
                        }
                    }else {
                        holder.activity.showMessage("发送完毕");
                        OLoadingDialog.getInstance().dismiss();
                    }
                }
            } catch (JSONException e) {
                Log.out(e);
                OLoadingDialog.getInstance().dismiss();

            }

        }
    }
}
