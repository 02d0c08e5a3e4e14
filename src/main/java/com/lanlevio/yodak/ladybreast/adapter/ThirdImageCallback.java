package com.lanlevio.yodak.ladybreast.adapter;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/**
 * On success, loads the resolved getUrl() into the row's third content image. Rounded corners are
 * not changed here.
 */
class ThirdImageCallback extends UrlResolver.FallbackCallback
{
	final ChatListAdapter adapter;
	final ChatListAdapter.ChatViewHolder holder;

	ThirdImageCallback(ChatListAdapter adapter, UrlResolver caller, ChatListAdapter.ChatViewHolder holder)
	{
		caller.super();
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onSuccess()
	{
		ImageViewAsyncLoader.getInstance().setData(holder.contentImage3, UrlResolver.getInstance().getUrl(), "Ladylady/Cache/img");
	}
}
