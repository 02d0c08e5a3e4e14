package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class ShareDownloadTask extends UrlResolver.FallbackCallback {
    final NoteShareActivity activity;

    ShareDownloadTask(NoteShareActivity activity, UrlResolver urlResolver) {
        urlResolver.super();
        this.activity = activity;
    }

    /**
     * After the URL resolves, the reply is saved as data.json in the data cache and handled by
     * NoteUploadListener.
     */
    @Override
    public void onSuccess() {
        Download.getInstance().start(UrlResolver.getInstance().getUrl(), "data.json", "Ladylady/Cache/data", new NoteUploadListener(this, Download.getInstance()));
    }
}
