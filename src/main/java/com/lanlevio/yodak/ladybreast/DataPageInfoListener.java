/*
 * Applies the server's reply to a profile save. On success it merges the reply's data object and
 * the page's province and city inputs into the shared SocialShareManager userInfo map, persists
 * the whole map through DatabaseHelper, refreshes login info through AdManager and shows a done
 * message. A download error or unreadable JSON shows a failure message instead. The userInfo map
 * is shared state: fields this listener does not set keep whatever values were already there.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the profile save reply. TYPE_SUCCESS means downloaded and TYPE_ERROR failed. Other ids are
 * ignored.
 */
class DataPageInfoListener extends Download.OnDownloadedListenner {
    final DataPageInfoTask owner;

    DataPageInfoListener(DataPageInfoTask task, Download download) {
        download.super();
        owner = task;
    }

    @Override
    public void onMessage(int messageId, String filePath) {
        try {
            if (TYPE_SUCCESS == messageId) {
                JSONObject retobj = UtilsIO.getJsonObjectFromFile(filePath, null);
                // getJSONObject throws if data is missing or not an object; the catch then shows
                // the failure text before anything has been written to userInfo.
                JSONObject obj = retobj.getJSONObject("data");
                Log.out("obj=" + retobj.toString());
                //save
                SocialShareManager.getInstance().userInfo.put("screen_name", obj.get("realname"));
                // The realname and self_text values are stored as the raw objects from the reply
                // and are converted to text only when saved below.
                SocialShareManager.getInstance().userInfo.put("self_text", obj.get("self_text"));
                // Province and city come from the page's inputs rather than the reply, so they
                // hold what the user typed.
                SocialShareManager.getInstance().userInfo.put("province", owner.activity.provinceInput.getText());
                SocialShareManager.getInstance().userInfo.put("city", owner.activity.cityInput.getText());
                Log.out("UtilsString.toString(userInfo)=" + UtilsString.toString(SocialShareManager.getInstance().userInfo));
                Log.out("userInfo.toString()=" + SocialShareManager.getInstance().userInfo.toString());
                Log.out("UtilsString.toString(userInfo.get(Constants.UID)=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid")));
                Log.out("UtilsString.toString(userInfo.get(puid))=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid")));
                // Every argument goes through UtilsString.toString, including uid,
                // profile_image_url, gender and puid, which this listener never sets; the row is
                // built from the whole merged map, not just the fields changed here.
                DatabaseHelper.getInstance().saveUserInfo(
                        UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid")),
                        UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")),
                        UtilsString.toString(SocialShareManager.getInstance().userInfo.get("profile_image_url")),
                        UtilsString.toString(SocialShareManager.getInstance().userInfo.get("gender")),
                        UtilsString.toString(SocialShareManager.getInstance().userInfo.get("province")),
                        UtilsString.toString(SocialShareManager.getInstance().userInfo.get("city")),
                        UtilsString.toString(SocialShareManager.getInstance().userInfo.get("self_text")),
                        UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"))
                );
                DatabaseHelper.getInstance().printUserInfos();
                // Login info is refreshed only after the database save has been called.
                AdManager.getInstance().refreshLoginInfo();
                owner.activity.showMessage("保存完成");
            } else if (TYPE_ERROR == messageId) {
                // A download error means nothing was merged or saved; message ids other than
                // success and error get no feedback at all.
                owner.activity.showMessage("保存失败");
            }
        } catch (JSONException e) {
            Log.out(e);
            owner.activity.showMessage("保存失败");
        }
    }
}
