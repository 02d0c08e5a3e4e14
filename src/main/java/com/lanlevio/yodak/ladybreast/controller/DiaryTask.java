/*
 * After UrlResolver settles the url, this downloads it as data.json with an empty folder argument
 * and hands the result to DiaryListener. DiaryListener reads the DiaryCallback kept here, and
 * failures use FallbackCallback's handling.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.net.Download;

final class DiaryTask extends UrlResolver.FallbackCallback {
	final DiaryRequest.DiaryCallback callback;

	DiaryTask(UrlResolver resolver, DiaryRequest.DiaryCallback callback) {
		resolver.super();
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		Download.getInstance().start(UrlResolver.getInstance().getUrl(),
				"data.json", "",
				new DiaryListener(this, Download.getInstance()));
	}

}
