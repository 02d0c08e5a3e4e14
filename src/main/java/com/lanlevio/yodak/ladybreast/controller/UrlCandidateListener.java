/*
 * Tests one candidate host from the redirect list for UrlResolver. When the candidate's reply has
 * ret "ok", the resolver's url becomes that candidate followed by the path part of the original
 * url, and the callback succeeds. A bad reply, a JSON error or any finished failed download moves
 * on to the next candidate through tryUrlCandidate. After the last candidate fails, the callback
 * fails.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.string.UtilsString;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class UrlCandidateListener extends Download.OnDownloadedListenner {
	final UrlResolver owner;
	final List redirectList;
	final int testId;
	final String url;
	final UrlResolver.ResultCallback callback;

	UrlCandidateListener(UrlResolver owner, Download download,
			List redirectList, int testId, String url,
			UrlResolver.ResultCallback callback) {
		download.super();
		this.owner = owner;
		this.redirectList = redirectList;
		this.testId = testId;
		this.url = url;
		this.callback = callback;
	}

	@Override
	public void onMessage(int type, String message) {
		try {
			if (TYPE_SUCCESS == type) {
				JSONObject reply = UtilsIO.getJsonObjectFromFile(message);
				String ret = UtilsString.toString(reply.get("ret"));
				if ("ok".equals(ret)) {
					owner.setUrl(redirectList.get(testId) + url.substring(url.indexOf("/", 7)));
					Log.out(url.substring(url.indexOf("/", 7)));
					Log.out(owner.getUrl());
					callback.onSuccess();
				} else {
					// A reply that is not ok, or has no ret, fails this candidate like an error.
					onMessage(Download.OnDownloadingListener.TYPE_ERROR, message);
				}
			} else if (TYPE_START != type) {
				// 当前候选地址失败，尝试下一个，全部失败则回调失败
				if (testId == redirectList.size() - 1) {
					// Reached when the failing candidate is the last one, for example testId 2 of
					// a three-entry list; TYPE_START is ignored, so only finished attempts
					// advance.
					callback.onFailure();
				} else {
					owner.tryUrlCandidate(url, redirectList,
							testId + 1, callback);
				}
			}
		} catch (JSONException e) {
			Log.out(e);
			// A reply that cannot be parsed counts as a failed candidate and follows the same
			// next-or-fail path.
			onMessage(Download.OnDownloadingListener.TYPE_ERROR, message);
		}
	}
}
