/*
 * Turns the end of a download started by TalkRequest into a call on that request's TalkCallback.
 * Only a TYPE_SUCCESS message is parsed, and the JSON's type field chooses between onSuccess and
 * onFailure.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;

import org.json.JSONException;
import org.json.JSONObject;

class TalkListener extends Download.OnDownloadedListenner {
	final TalkRequest owner;

	TalkListener(TalkRequest owner, Download download) {
		download.super();
		this.owner = owner;
	}

	@Override
	public void onMessage(int type, String message) {
		try {
			Log.out("type=" + type + ",msg=" + message);
			if (TYPE_SUCCESS == type) {
				JSONObject obj = UtilsIO.getJsonObjectFromFile(message, null);
				// A reply without a type field, a non-success message type or a JSONException
				// calls neither method.
				if (obj.has("type")) {
					if (obj.getInt("type") == 0) {
						owner.callback.onSuccess();
					} else {
						owner.callback.onFailure();
					}
				}
			}
		} catch (JSONException e) {
			Log.out(e);
		}
	}

}
