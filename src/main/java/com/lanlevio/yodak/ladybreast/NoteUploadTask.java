package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.DownloadPost;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/**
 * Once the URL is resolved, posts activity.params to getUrl() and saves the reply as data.json in
 * the cache folder. NotePostListener reads it.
 */
class NoteUploadTask extends UrlResolver.FallbackCallback {


    NoteUploadTask(NoteShareActivity activity, UrlResolver resolver, String uploadURL) {
        resolver.super();
        this.activity = activity;
        this.uploadUrl = uploadURL;
    }

    final NoteShareActivity activity;
    final String uploadUrl;
    @Override
    public void onSuccess() {
        DownloadPost.getInstance().start(UrlResolver.getInstance().getUrl(),
                activity.params, "data.json",
                "Ladylady/Cache/data",new NotePostListener(this, DownloadPost.getInstance()));
    }

}
