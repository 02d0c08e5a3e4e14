/*
 * Runs once UrlResolver has settled the url. With no network it posts what=1 with messageArg and
 * marks ShareController for refresh. Otherwise it downloads the resolved url into data.json in the
 * cache folder, and DataLoadListener posts the result.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.net.UtilsNet;

final class DataLoader extends UrlResolver.FallbackCallback {
	final Activity activity;
	final Handler handler;
	final int messageArg;

	DataLoader(UrlResolver resolver, Activity activity, Handler handler, int messageArg) {
		resolver.super();
		this.activity = activity;
		this.handler = handler;
		this.messageArg = messageArg;
	}

	@Override
	public void onSuccess() {
		// Offline, the handler gets the same what and arg1 as a loaded list but msg.obj stays
		// null, so receivers must accept a null list.
		if (!UtilsNet.isNetworkAvailable(activity)) {
			Message msg = handler.obtainMessage();
			msg.arg1 = messageArg;
			msg.what = 1;
			handler.sendMessage(msg);
			ShareController.refresh = ShareController.RefreshState.REFRESH;
		} else {
			Download.getInstance().start(
					UrlResolver.getInstance().getUrl(),
					"data.json",
					"Ladylady/Cache/data",
					new DataLoadListener(this, Download.getInstance()));
		}
	}

}
