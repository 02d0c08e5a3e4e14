/*
 * Reports a shared chat from a reason dialog. After a login check it builds a request from the
 * chosen reason, the user's puid and the chat's share id. It then starts a download whose reply
 * goes to ReportResultListener and closes the dialog.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.DialogInterface;
import android.net.Uri;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;


class ReportClickListener implements DialogInterface.OnClickListener {
    final CommentsActivity activity;
    final String[] contents;

    ReportClickListener(CommentsActivity activity, String[] contents) {
        this.activity = activity;
        this.contents = contents;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // If checkLogin returns false, nothing is sent and the dialog stays open.
        if (AdManager.getInstance().checkLogin(activity)) {
            String url = "http://app.service.example/mei/api/mei.php?phonetype=android&appid=YOUR_APP_ID&do=mx_sharereport";
            // which indexes contents, so the dialog items must be in the same order as this array;
            // Uri.encode escapes the reason for the query string.
            url += "&content=" + Uri.encode(contents[which]);
            // user_id is the logged-in puid. share_id is the reported chat's share id.
            url += "&user_id=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"));
            url += "&share_id=" + activity.chatBean.getShareId();
            Download.getInstance().start(url, "data.json", "Ladylady/Cache/data",
                    new ReportResultListener(this, Download.getInstance())
            );
            Log.out("which=" + which);
            // The dialog closes right after the download starts, before the reply arrives.
            dialog.dismiss();
        }
    }
}
