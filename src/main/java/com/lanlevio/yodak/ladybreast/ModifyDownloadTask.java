/*
 * Once UrlResolver succeeds, downloads the resolved URL into data.json under Ladylady/Cache/data
 * and passes the reply to ModifyDownloadListener for the content screen.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class ModifyDownloadTask extends UrlResolver.FallbackCallback {
    final NoteEditContentActivity activity;

    ModifyDownloadTask(NoteEditContentActivity activity, UrlResolver urlResolver) {
        urlResolver.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Download.getInstance().start(UrlResolver.getInstance().getUrl(), "data.json", "Ladylady/Cache/data", new ModifyDownloadListener(this, Download.getInstance()));
    }
}
