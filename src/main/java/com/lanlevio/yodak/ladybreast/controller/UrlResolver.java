/*
 * Decides which base url network requests use and keeps it in a process-wide singleton. resolve
 * stores the activity and then does one of four things: rejects a non-url, uses the given url as
 * it is, reuses the host already chosen for an app-API url, or downloads a list of candidate
 * hosts. Candidates are tested one by one through UrlHeaderListener and UrlCandidateListener. The
 * FallbackCallback subclasses read the chosen url back with getUrl in onSuccess. FallbackCallback
 * also supplies the shared failure path, which shows a network-error toast and returns to
 * HomeActivity.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.net.UtilsNet;
import com.dalvotor.libslab.utils.string.UtilsString;

import java.util.List;

public class UrlResolver {

	private static UrlResolver instance = null;
	/**
	 * Starts empty, so rewriteUrl returns "false" until a host has been chosen.
	 */
	private String url = "";
	/**
	 * Overwritten by each resolve call and read by FallbackCallback.onFailure and
	 * NetworkErrorToast.
	 */
	Activity activity;

	public static UrlResolver getInstance() {
		if (instance == null) {
			instance = new UrlResolver();
		}
		return instance;
	}

	/**
	 * 决定适用的url
	 */
	public void resolve(String url, Activity activity, ResultCallback callback) {
		this.activity = activity;
		Log.out("url=" + url);

		// A string that fails judgeIsUrl is only logged, and no callback is called.
		if (!UtilsNet.judgeIsUrl(activity, url)) {
			Log.landmark();
			Log.out("\"" + url + "\"不是一个url");
			Log.landmark();

		} else if ((url.startsWith("http://app.clinic-portal.example")
				&& UtilsNet.isNetworkAvailable(activity))) {
			Log.out("getUrl().contains(\".clinic-portal.example\")="
					+ getUrl().contains(".clinic-portal.example") + ",getUrl()="
					+ getUrl());
			// rewriteUrl returns the string "false" when no app-API host is stored yet, which
			// triggers the header download.
			String reWriteRet = rewriteUrl(url);
			if ("false".equals(reWriteRet)) {
				Download.OnDownloadedListenner listener = new UrlHeaderListener(this,
						Download.getInstance(), url, callback);
				Download.getInstance().start("http://www.route-config.example/app/app_api/header/", "data.json",
						"Ladylady/Cache/data", listener);
			} else {
				// rewriteUrl runs again on its own output; that output already carries the stored
				// host, so the second pass returns the same string.
				setUrl(rewriteUrl(reWriteRet));
				Log.out("已经决定url，不在决定");
				callback.onSuccess();
			}
		} else {
			// Offline, or for any url not on the app-API host, the url is used unchanged and
			// onSuccess runs at once.
			Log.out("url=" + url);
			setUrl(url);
			callback.onSuccess();
		}
	}
	void tryUrlCandidate(String url,
			List<String> redirectList, int testId, ResultCallback callback) {
		String candidate = redirectList.get(testId);
		if (!candidate.startsWith("http://")) {
			candidate = "http://" + candidate;
		}
		if (candidate.endsWith("/")) {
			candidate = candidate.substring(0, candidate.length() - 1);
		}
		// The listener builds the chosen url from the entry as it was tested.
		redirectList.set(testId, candidate);
		Download.getInstance().start(candidate + "/app/app_api/url/",
				"data.json", "Ladylady/Cache/data",
				new UrlCandidateListener(this, Download.getInstance(), redirectList,
						testId, url, callback));
	}

	/**
	 * url字串替换
	 */
	public String rewriteUrl(String url) {
		if (!UtilsString.isEmptyString(getUrl()) && getUrl().contains(".clinic-portal.example")) {
			return getUrl().substring(0, getUrl().indexOf("/", 7))
					+ url.substring(url.indexOf("/", 7));
		} else {
			return "false";
		}
	}

	public String getUrl() {
		return url;
	}

	void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 流程遇到阻碍时候的回调。
	 *
	 */
	public interface ResultCallback {
		/**
		 * 正常完成，或者无网状态可以直接进入时。
		 */
		public void onSuccess();

		/**
		 * 状态提示，前一阶段操作失败，后续存在网络操作极可能继续失败。
		 */
		public void onFailure();

	}

	/**
	 * Bound to the resolver passed to resolver.super() in each subclass; subclasses supply only
	 * onSuccess.
	 */
	public abstract class FallbackCallback implements ResultCallback {
		// 供外部类访问所属的UrlResolver
		final UrlResolver owner = UrlResolver.this;

		@Override
		public void onFailure() {
			// With no activity recorded, failure is only logged; otherwise NetworkErrorToast runs
			// on a new thread and posts its toast to the main looper.
			if (activity != null) {
				new Thread(new NetworkErrorToast(this)).start();
			}
			Log.out(".done系统网络错误，请换个网络试试");
		}
	}
}
