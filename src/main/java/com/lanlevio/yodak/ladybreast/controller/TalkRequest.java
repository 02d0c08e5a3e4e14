/*
 * Once UrlResolver reports success, starts the download whose result TalkListener hands to the
 * given TalkCallback.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.net.Download;

final class TalkRequest extends UrlResolver.FallbackCallback {
	final ShareController.TalkCallback callback;

	TalkRequest(UrlResolver resolver, ShareController.TalkCallback callback) {
		// Qualified super call: FallbackCallback is an inner class of UrlResolver and needs an
		// enclosing instance.
		resolver.super();
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		Download.getInstance().start(UrlResolver.getInstance().getUrl(),
				"data.json", "Ladylady/Cache/data",
				new TalkListener(this, Download.getInstance()));
	}

}
