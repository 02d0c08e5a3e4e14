package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.DownloadPost;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class PhotoUploadCallback extends UrlResolver.FallbackCallback {

	final ChatEiditActivity activity;
	final String url;

	PhotoUploadCallback(ChatEiditActivity activity, UrlResolver resolver, String url){
		resolver.super();
		this.activity = activity;
		this.url = url;
	}

    @Override
    public void onSuccess() {
    	// Posts activity.params, which can include the sid stored from the previous reply, to
    	// UrlResolver.getUrl(). The reply is handled by ImageUploadListener.
    	DownloadPost.getInstance().start(UrlResolver.getInstance().getUrl(),
                activity.params, "data.json", "Ladylady/Cache/data",
                new ImageUploadListener(this, DownloadPost.getInstance()));
    }

}
