/*
 * Handles the outcome of the data.json download that DataLoader starts. On success it reads the
 * JSON from the file named by message and parses a share list from the same file. When the list
 * has entries or the reply's message is "over", it posts what=1 to the owner's handler, carrying
 * the owner's messageArg and the list, and marks ShareController for refresh. Other states and
 * JSON errors are only logged.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.os.Message;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.string.UtilsString;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class DataLoadListener extends Download.OnDownloadedListenner {
	final DataLoader owner;

	DataLoadListener(DataLoader owner, Download download) {
		download.super();
		this.owner = owner;
	}

	@Override
	public void onMessage(int type, String message) {
		try {
			Log.out("type=" + type + ",msg=" + message);
			if (TYPE_SUCCESS == type) {
				JSONObject obj = UtilsIO.getJsonObjectFromFile(message);
				List shareList = ShareController
						.parseShareList(message);
				// An empty list with any message other than "over" posts nothing, so the handler
				// gets no reply for that load.
				if (!shareList.isEmpty()
						|| UtilsString.toString(obj.get("message")).equals(
								"over")) {
					Message msg = owner.handler.obtainMessage();
					msg.arg1 = owner.messageArg;
					msg.obj = shareList;
					msg.what = 1;
					owner.handler.sendMessage(msg);
					ShareController.refresh = ShareController.RefreshState.REFRESH;
				}
			}
		} catch (JSONException e) {
			Log.out(e);
		}
	}
}
