/*
 * Waits for UrlResolver to succeed, then downloads the resolved URL into data.json in
 * Ladylady/Cache/data and hands the result to DownloadDataListener for the note-edit screen.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class DownloadDataTask extends UrlResolver.FallbackCallback {
    final NoteEditActivity activity;

    DownloadDataTask(NoteEditActivity activity, UrlResolver urlResolver) {
        urlResolver.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Download.getInstance().start(UrlResolver.getInstance().getUrl(), "data.json", "Ladylady/Cache/data", new DownloadDataListener(this, Download.getInstance()));
    }
}
