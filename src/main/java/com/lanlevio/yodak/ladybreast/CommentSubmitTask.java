/*
 * Starts sending a comment: after URL resolution succeeds, the resolved address is downloaded and
 * this task is passed to the reply listener so it can reach the edit activity.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;


/**
 * Runs once UrlResolver has an address. It downloads getUrl into Ladylady/Cache/data/data.json
 * for CommentSubmitListener.
 */
class CommentSubmitTask extends UrlResolver.FallbackCallback {
    final CommentEditActivity activity;

    CommentSubmitTask(CommentEditActivity activity, UrlResolver resolver) {
        resolver.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Download.getInstance().start(
                UrlResolver.getInstance().getUrl(),
                "data.json",
                "Ladylady/Cache/data",
                new CommentSubmitListener(this, Download.getInstance())
        );
    }
}
