/*
 * Callback that ChatListAdapter passes to UrlResolver.resolve for a row's avatar. It loads into
 * the holder captured when the row was built, and it enables rounded corners on the shared loader
 * first.
 */
package com.lanlevio.yodak.ladybreast.adapter;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/**
 * Once the URL resolves, loads getUrl() into this row's avatar. Images are cached under
 * Ladylady/Cache/img.
 */
class ChatAvatarCallback extends UrlResolver.FallbackCallback
{
	final ChatListAdapter adapter;
	final ChatListAdapter.ChatViewHolder holder;

	ChatAvatarCallback(ChatListAdapter adapter, UrlResolver caller, ChatListAdapter.ChatViewHolder holder)
	{
		// Binds this inner callback to the resolver instance.
		caller.super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess()
	{
		ImageViewAsyncLoader.getInstance().setEnableRoundedCorner(true);
		ImageViewAsyncLoader.getInstance().setData(holder.avatar, UrlResolver.getInstance().getUrl(), "Ladylady/Cache/img");
	}
}
