/*
 * After the login download succeeds, this stores the task's userKey as ShareController.uid and the
 * reply's data.username as ShareController.username. It then starts loading the user's own share
 * list with the task's activity, handler and messageArg. A missing data object is only logged,
 * while a missing username is logged after uid has already been set.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;

import org.json.JSONException;
import org.json.JSONObject;

class UserLoginListener extends Download.OnDownloadedListenner {
	final UserLoginTask owner;

	UserLoginListener(UserLoginTask owner, Download download) {
		download.super();
		this.owner = owner;
	}

	@Override
	public void onMessage(int type, String message) {
		try {
			Log.out("type=" + type + ",msg=" + message);
			if (TYPE_SUCCESS == type) {
				JSONObject datainfo = UtilsIO
						.getJsonObjectFromFile(message).getJSONObject("data");
				// 登录成功
				ShareController.uid = owner.userKey;
				ShareController.username = datainfo.getString("username");

				ShareController.loadShareList(owner.activity, owner.handler, null,
						"&do=mx_my_share_list", owner.messageArg);
			}
		} catch (JSONException e) {
			Log.out(e);
		}
	}
}
