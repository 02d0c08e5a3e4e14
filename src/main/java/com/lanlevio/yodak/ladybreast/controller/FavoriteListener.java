/*
 * Handles the favorite.json reply for a FavoriteRequest. When the download succeeds and the
 * reply's type is 0, it logs and calls the owner's LikeCallback if one is set. It calls onSuccess
 * when the item's liked value was 0 and onFailure otherwise. Any other type, download state or
 * JSON error gives no callback.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;

import org.json.JSONException;
import org.json.JSONObject;

class FavoriteListener extends Download.OnDownloadedListenner {
	final FavoriteRequest owner;

	FavoriteListener(FavoriteRequest owner, Download download) {
		download.super();
		this.owner = owner;
	}

	@Override
	public void onMessage(int type, String message) {
		try {
			Log.out("type=" + type + ",msg=" + message);
			if (TYPE_SUCCESS == type) {
				JSONObject obj = UtilsIO.getJsonObjectFromFile(message);
				if (obj.getInt("type") == 0) {
					Log.out(owner.item.getLiked() == 0 ? "点赞成功。" : "取消赞成功。");
					if (owner.callback != null) {
						if (owner.item.getLiked() == 0) {
							owner.callback.onSuccess();
						} else {
							owner.callback.onFailure();
						}
					}
				}
			}
		} catch (JSONException e) {
			Log.out(e);
		}
	}
}
