/*
 * Once the URL resolver reports success, downloads the reply from the resolved URL into data.json
 * under Ladylady/Cache/data. ChatEditDownloadListener then reads that file and either uploads the
 * next image or returns to ChatActivity.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class TextShareCallback extends UrlResolver.FallbackCallback {

    final ChatEiditActivity activity;

	TextShareCallback(ChatEiditActivity activity, UrlResolver resolver){
    	resolver.super();
    	this.activity = activity;
    }
	//开始下载
    @Override
    public void onSuccess() {
    	Download.getInstance().start(UrlResolver.getInstance().getUrl(),
                "data.json", "Ladylady/Cache/data",
                new ChatEditDownloadListener(this, Download.getInstance()));
    }

}
