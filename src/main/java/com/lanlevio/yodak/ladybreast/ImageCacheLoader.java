/*
 * After UrlResolver succeeds, logs the resolved URL and loads it as the navigation fragment's
 * avatar, reaching the view through the handler's fragment.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class ImageCacheLoader extends UrlResolver.FallbackCallback {
    final NavigationHandler owner;

    ImageCacheLoader(NavigationHandler navigationHandler, UrlResolver urlResolver) {
        urlResolver.super();
        owner = navigationHandler;
    }

    @Override
    public void onSuccess() {
        Log.out("NetUtils.getInstance().getUrl()=" + UrlResolver.getInstance().getUrl());
        // The rounded-corner option is set on the shared loader before setData so that this avatar
        // load uses it.
        ImageViewAsyncLoader.getInstance().setEnableRoundedCorner(true);
        ImageViewAsyncLoader.getInstance().setData(owner.fragment.avatarView, UrlResolver.getInstance().getUrl(), "Ladylady/Cache/img");
    }
}
