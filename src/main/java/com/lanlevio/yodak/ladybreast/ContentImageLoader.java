package com.lanlevio.yodak.ladybreast;

import android.view.View;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class ContentImageLoader extends UrlResolver.FallbackCallback {
    final NoteEditContentActivity activity;

    ContentImageLoader(NoteEditContentActivity activity, UrlResolver urlResolver) {
        this.activity = activity;
        urlResolver.super();
    }

    /**
     * Sets the first saved image and only then makes image1 visible, so it stays hidden until the
     * URL resolves.
     */
    @Override
    public void onSuccess() {
        ImageViewAsyncLoader.getInstance().setData(activity.image1, UrlResolver.getInstance().getUrl2(), "Ladylady/Cache/img");
        activity.image1.setVisibility(View.VISIBLE);
    }
}
