/*
 * Starts saving the profile: after URL resolution succeeds, the resolved address is downloaded and
 * this task is passed to DataPageInfoListener so it can reach the data page.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;


/**
 * Runs once UrlResolver has an address. It downloads getUrl into Ladylady/Cache/data/data.json
 * for DataPageInfoListener.
 */
class DataPageInfoTask extends UrlResolver.FallbackCallback {
    final DataPageActivity activity;

    DataPageInfoTask(DataPageActivity activity, UrlResolver resolver) {
        resolver.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Download.getInstance().start(
                UrlResolver.getInstance().getUrl(),
                "data.json",
                "Ladylady/Cache/data",
                new DataPageInfoListener(this, Download.getInstance())
        );
    }
}
