/*
 * Runs after UrlResolver settles the url and downloads it into data.json in the cache folder.
 * UserLoginListener then records the login and loads the share list, using the userKey, activity,
 * handler and messageArg held here.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.os.Handler;

import com.dalvotor.libslab.utils.net.Download;

final class UserLoginTask extends UrlResolver.FallbackCallback {
	final String userKey;
	final Activity activity;
	final Handler handler;
	final int messageArg;

	UserLoginTask(UrlResolver resolver, String userKey, Activity activity,
			Handler handler, int messageArg) {
		resolver.super();
		this.userKey = userKey;
		this.activity = activity;
		this.handler = handler;
		this.messageArg = messageArg;
	}

	@Override
	public void onSuccess() {
		// 登录
		Download.getInstance().start(UrlResolver.getInstance().getUrl(),
				"data.json", "Ladylady/Cache/data",
				new UserLoginListener(this, Download.getInstance()));
	}
}
