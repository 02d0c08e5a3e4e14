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
        download.super();
        this.activity = activity;
    }

    @Override
    public void onMessage(int code, String result) {
        if (2 == code) {
            try {
                JSONObject jObject = UtilsIO.getJsonObjectFromFile(result, null);
                if (jObject.has("is_success") && jObject.getInt("is_success") == 0) {
                    JSONArray data = jObject.getJSONArray("data");
                    activity.items = new ArrayList<UserInfo>();
                    Log.out("datas.toString()=" + data.toString());
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject daData = (JSONObject) data.getJSONObject(i);
                        Log.out("data.toString()=" + daData.toString());
                        UserInfo bean = new UserInfo();
                        bean.setUid(daData.getString("img"));
                        bean.setPuid(daData.getString("title"));
                        bean.setScreenName(daData.getString("url"));
                        bean.setAvatarUrl(daData.getString("a_url"));
                        bean.setToken(daData.getString("txt"));
                        activity. items.add(bean);
                    }
                    activity.handler.sendEmptyMessage(1);
                }

            } catch (JSONException e) {
                Log.out(e);
            }
        }
    }
}
