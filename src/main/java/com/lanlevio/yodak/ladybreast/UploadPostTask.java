/*
 * When UrlResolver succeeds, posts the activity's params to the resolved URL and lets
 * UploadPostListener read the reply saved as data.json.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.DownloadPost;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class UploadPostTask extends UrlResolver.FallbackCallback {
    final NoteEditActivity activity;
    /**
     * Kept so UploadPostListener can post the next image to the same url that was passed to
     * uploadImage.
     */
    final String url;

    UploadPostTask(NoteEditActivity activity, UrlResolver urlResolver, String url) {
        urlResolver.super();
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onSuccess() {
        DownloadPost.getInstance().start(UrlResolver.getInstance().getUrl(), this.activity.params, "data.json", "Ladylady/Cache/data", new UploadPostListener(this, DownloadPost.getInstance()));
    }
}
