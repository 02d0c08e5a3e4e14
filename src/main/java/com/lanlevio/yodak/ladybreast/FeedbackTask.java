package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/**
 * Once the URL is resolved, downloads getUrl() into data.json in the cache folder, and
 * FeedbackListener reads the result.
 */
class FeedbackTask extends UrlResolver.FallbackCallback {
    FeedbackTask(AdviceSubmitListener owner, UrlResolver resolver) {
        resolver.super();

        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        Download.getInstance().start(UrlResolver.getInstance().getUrl(),
                "data.json", "Ladylady/Cache/data",
                new FeedbackListener(this, Download.getInstance()));
    }

    final AdviceSubmitListener owner;

}
