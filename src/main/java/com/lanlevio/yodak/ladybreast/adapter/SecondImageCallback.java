package com.lanlevio.yodak.ladybreast.adapter;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/**
 * On success, loads the resolved getUrl() into the row's second content image. Rounded corners
 * are not changed here.
 */
class SecondImageCallback extends UrlResolver.FallbackCallback
{
	final ChatListAdapter adapter;
	final ChatListAdapter.ChatViewHolder holder;

	SecondImageCallback(ChatListAdapter adapter, UrlResolver caller, ChatListAdapter.ChatViewHolder holder)
	{
		caller.super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess()
	{
		ImageViewAsyncLoader.getInstance().setData(holder.contentImage2, UrlResolver.getInstance().getUrl(), "Ladylady/Cache/img");
	}
}
