/*
 * Once UrlResolver succeeds, loads the image at the resolved URL into the content screen's first
 * image view, caching it in Ladylady/Cache/img, and makes that view visible.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class FirstImageLoader extends UrlResolver.FallbackCallback {
    final NoteEditContentActivity activity;

    FirstImageLoader(NoteEditContentActivity activity, UrlResolver urlResolver) {
        urlResolver.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ImageViewAsyncLoader.getInstance().setData(activity.note_img_1, UrlResolver.getInstance().getUrl(), "Ladylady/Cache/img");
        activity.note_img_1.setVisibility(View.VISIBLE);
    }
}
