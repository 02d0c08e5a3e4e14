/*
 * Resolver callback that loads the profile avatar into the data page's avatar view once the URL is
 * ready.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/**
 * Shows the profile avatar from getUrl, cached under Ladylady/Cache/img.
 */
class DataPageImageTask extends UrlResolver.FallbackCallback {
    final DataPageActivity activity;

    DataPageImageTask(DataPageActivity activity, UrlResolver resolver) {
        resolver.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // Rounded corners are switched on in the loader singleton before setData, so this load
        // uses them, and nothing here switches them off again.
        ImageViewAsyncLoader.getInstance().setEnableRoundedCorner(true);
        ImageViewAsyncLoader.getInstance().setData(
                activity.avatarView,
                UrlResolver.getInstance().getUrl(),
                "Ladylady/Cache/img"
        );
    }
}
