package com.lanlevio.yodak.ladybreast.controller;

import android.widget.ImageView;

import com.dalvotor.libslab.utils.net.Download;

/**
 * key is the ad key (its title). It is passed on to look up the image after the list
 * is parsed.
 */
class AdImageDownloadCallback extends UrlResolver.FallbackCallback {
    final AdManager owner;
    final String key;
    final ImageView imageView;

    AdImageDownloadCallback(AdManager owner, UrlResolver outer, String key, ImageView imageView) {
        outer.super();
        this.owner = owner;
        this.key = key;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        // getUrl is read once resolve succeeds. The list is saved as data.json in the image cache
        // folder.
        Download.getInstance()
                .start(UrlResolver.getInstance().getUrl(), "data.json", "Ladylady/Cache/img", new AdListDownloadListener(this, Download.getInstance()));
    }
}
