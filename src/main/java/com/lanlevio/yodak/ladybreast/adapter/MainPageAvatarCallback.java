package com.lanlevio.yodak.ladybreast.adapter;

import android.view.View;
import android.widget.ImageView;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.R;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/**
 * The avatar is looked up in the header view only when resolution succeeds. It is reset to the
 * placeholder first, then getUrl() is loaded into it.
 */
class MainPageAvatarCallback extends UrlResolver.FallbackCallback
{
	final ChatListAdapter adapter;
	final View view;

	MainPageAvatarCallback(ChatListAdapter adapter, UrlResolver caller, View view)
	{
		caller.super();
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public void onSuccess()
	{
		ImageView avatar = (ImageView) view.findViewById(R.id.avatar);
		avatar.setImageDrawable(adapter.activity.getResources().getDrawable(R.drawable.sad_1));
		ImageViewAsyncLoader.getInstance().setData((ImageView) view.findViewById(R.id.avatar), UrlResolver.getInstance().getUrl(), "Ladylady/Cache/img");
	}
}
