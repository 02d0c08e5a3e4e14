package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the report reply. Only TYPE_SUCCESS is acted on. type 0 is success; any other type and
 * unparsable JSON both show the failure text.
 */
class ReportResultListener extends Download.OnDownloadedListenner {
    final ReportClickListener owner;

    ReportResultListener(ReportClickListener listener, Download download) {
        download.super();
        this.owner = listener;
    }

    @Override
    public void onMessage(int messageId, String retval) {
        if (TYPE_SUCCESS == messageId) {
            try {
                JSONObject retobj = UtilsIO.getJsonObjectFromFile(retval, null);
                if (0 == retobj.getInt("type")) {
                    owner.activity.showMessage("举报这个王八蛋完成");
                } else {
                    owner.activity.showMessage("举报失败，请稍后再试");
                }
            } catch (JSONException e) {
                Log.out(e);
                owner.activity.showMessage("举报失败，请稍后再试");
            }
        }
    }
}
