/*
 * Once UrlResolver has settled the url, this downloads it as favorite.json into the cache folder.
 * It holds the ChatBean and the LikeCallback that FavoriteListener reads when the reply arrives.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;

final class FavoriteRequest extends UrlResolver.FallbackCallback {
	final ChatBean item;
	final ShareController.LikeCallback callback;

	FavoriteRequest(UrlResolver resolver, ChatBean item,
			ShareController.LikeCallback callback) {
		resolver.super();
		this.item = item;
		this.callback = callback;
	}

	@Override
	public void onSuccess() {
		Download.getInstance().start(UrlResolver.getInstance().getUrl(),
				"favorite.json", "Ladylady/Cache/data",
				new FavoriteListener(this, Download.getInstance()));
	}
}
