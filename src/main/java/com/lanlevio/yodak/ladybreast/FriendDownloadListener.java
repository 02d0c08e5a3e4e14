/*
 * Parses the friend-app list that Download has saved and fills FriendActivity.items with it. When
 * parsing succeeds it sends message 1 to the activity's handler, and FriendHandler then refreshes
 * the list adapter on the UI thread.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.bean.UserInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendDownloadListener extends Download.OnDownloadedListenner {
    final FriendActivity activity;

    FriendDownloadListener(FriendActivity activity, Download download) {
        // Download.OnDownloadedListenner is an inner class of Download, so the enclosing Download
        // instance must be named for the super constructor.
        download.super();
        this.activity = activity;
    }

    @Override
    public void onMessage(int code, String result) {
        // Any code other than TYPE_SUCCESS is ignored, so the list keeps its previous contents.
        if (TYPE_SUCCESS == code) {
            try {
                // On success, result is treated as a file path whose contents are read as JSON.
                JSONObject reply = UtilsIO.getJsonObjectFromFile(result, null);
                // A reply with no "is_success" key, or with any value other than 0, leaves items
                // untouched and sends no message.
                if (reply.has("is_success") && reply.getInt("is_success") == 0) {
                    JSONArray data = reply.getJSONArray("data");
                    // The list is replaced with a new one instead of cleared, so each successful
                    // download rebuilds it from scratch.
                    activity.items = new ArrayList<UserInfo>();
                    Log.out("datas.toString()=" + data.toString());
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        Log.out("data.toString()=" + item.toString());
                        UserInfo bean = new UserInfo();
                        // The JSON keys are stored in UserInfo setters as they stand: img goes to
                        // uid, title to puid, url to screenName, a_url to avatarUrl and txt to
                        // token. FriendListAdapter reads them back with this same mapping.
                        bean.setUid(item.getString("img"));
                        bean.setPuid(item.getString("title"));
                        bean.setScreenName(item.getString("url"));
                        bean.setAvatarUrl(item.getString("a_url"));
                        bean.setToken(item.getString("txt"));
                        activity. items.add(bean);
                    }
                    activity.handler.sendEmptyMessage(1);
                }

            } catch (JSONException e) {
                // A missing key in any item stops the loop. The items before it stay in the list,
                // but message 1 is not sent.
                Log.out(e);
            }
        }
    }
}
