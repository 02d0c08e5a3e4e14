/*
 * Is the UrlResolver callback for ImageDetailActivity: when resolution succeeds, it loads the
 * resolved image into the activity's image view and caches it under Ladylady/Cache/img.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class ImageDetailLoadCallback extends UrlResolver.FallbackCallback {
    final ImageDetailActivity activity;

    ImageDetailLoadCallback(ImageDetailActivity activity, UrlResolver urlResolver) {
        // FallbackCallback is an inner class of UrlResolver, so the resolver instance is named for
        // the super constructor.
        urlResolver.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The address comes from the resolver singleton's current URL, not from this callback, so
        // it reflects whatever that singleton last resolved.
        ImageViewAsyncLoader.getInstance().setData(activity.imageView, UrlResolver.getInstance().getUrl(), "Ladylady/Cache/img");
    }
}
