/*
 * Turns the downloaded ad list file into the owner's ad map, then loads the image whose request
 * started the fetch. The JSON root must have type 0. Each entry of its data array becomes one
 * QueryParams keyed by title, so later showAd calls find it in the map without fetching again.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.bean.QueryParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AdListDownloadListener extends Download.OnDownloadedListenner {
    final AdImageDownloadCallback parent;

    AdListDownloadListener(AdImageDownloadCallback parent, Download download) {
        download.super();
        this.parent = parent;
    }

    @Override
    public void onMessage(int what, String message) {
        // Only TYPE_SUCCESS is handled, and message is then read as the downloaded file's path.
        if (TYPE_SUCCESS == what) {
            try {
                JSONObject jsonObject = UtilsIO.getJsonObjectFromFile(message);

                // A missing type, or any value other than 0, leaves adMaps as it was (possibly
                // still null) and loads no image.
                if (jsonObject.has("type") && jsonObject.getInt("type") == 0) {
                    // The map is replaced before the loop. A JSONException at entry i leaves only
                    // entries 0 to i-1 in it and skips the image load.
                    parent.owner.adMaps = new HashMap<>();

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Log.out(jsonArray.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        Log.out(item.toString());
                        QueryParams adMap = new QueryParams();
                        adMap.setPage(item.getInt("id"));
                        // title becomes the map key. Below, bigimgurl goes into avatar, which
                        // loadAdImage reads, and url goes into createdTime, which openAd reads.
                        adMap.setContent(item.getString("title"));
                        adMap.setNick(item.getString("imgurl"));
                        adMap.setAvatar(item.getString("bigimgurl"));
                        adMap.setArea(item.getString("tel"));
                        adMap.setCreatedTime(item.getString("url"));
                        adMap.setUid(item.getString("time"));
                        adMap.setFlag(item.getString("sort"));

                        adMap.setLikes(item.getInt("type"));
                        adMap.setComments(item.getInt("content"));
                        adMap.setFavorite(item.getInt("hospitalid"));
                        adMap.setStatus(item.getInt("appid"));

                        // A repeated title overwrites the earlier entry.
                        parent.owner.adMaps.put(adMap.getContent(), adMap);
                    }

                    parent.owner.loadAdImage(parent.key, parent.imageView);
                }
            } catch (JSONException e) {
                Log.out(e);
            }
        }
    }
}
