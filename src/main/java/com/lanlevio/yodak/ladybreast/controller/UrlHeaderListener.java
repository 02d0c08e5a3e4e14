/*
 * Reads the header reply that UrlResolver downloads when it has no reusable host. Every value of
 * the top-level JSON object is collected, in the order keys() returns them, as a candidate host.
 * Testing then starts at index 0 through tryUrlCandidate. An error or other download state fails
 * the callback, while a null object or a JSON error ends the attempt without a callback.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UrlHeaderListener extends Download.OnDownloadedListenner {
	final UrlResolver owner;
	/**
	 * Holds the url being resolved; its path is kept and joined to whichever candidate host
	 * passes.
	 */
	final String originalUlr;
	final UrlResolver.ResultCallback callback;

	UrlHeaderListener(UrlResolver owner, Download download, String url,
			UrlResolver.ResultCallback callback) {
		download.super();
		this.owner = owner;
		this.originalUlr = url;
		this.callback = callback;
	}

	@Override
	public void onMessage(int type, String message) {
		try {
			Log.out("type=" + type + ",msg=" + message);
			if (TYPE_SUCCESS == type) {
				List<String> redirectList = new ArrayList<String>();
				JSONObject obj = UtilsIO
						.getJsonObjectFromFile(message, null);
				if (obj != null) {
					for (Iterator<?> it = obj.keys(); it.hasNext();) {
						redirectList.add((String) obj.get((String) it.next()));
					}
					owner.tryUrlCandidate(originalUlr,
							redirectList, 0, callback);
				}
			} else if (TYPE_ERROR == type || TYPE_OTHER == type) {
				callback.onFailure();
			}
		} catch (JSONException e) {
			Log.out(e);
		}
	}
}
