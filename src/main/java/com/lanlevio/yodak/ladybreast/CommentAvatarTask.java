/*
 * Fills the avatar of one comment row: once the resolver reports success, the row's avatar image
 * view is handed to the shared async image loader.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;
import android.widget.ImageView;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/**
 * Loads the avatar from getUrl into R.id.avatar of the given list row, cached under
 * Ladylady/Cache/img.
 */
class CommentAvatarTask extends UrlResolver.FallbackCallback {
    final CommentsActivity activity;
    final View avatarView;

    CommentAvatarTask(CommentsActivity activity, UrlResolver resolver, View convertView) {
        // The qualified super call binds this callback to the given resolver, but onSuccess reads
        // the URL from the UrlResolver singleton.
        resolver.super();
        this.activity = activity;
        avatarView = convertView;
    }

    @Override
    public void onSuccess() {
        ImageViewAsyncLoader.getInstance().setData(
                (ImageView) avatarView.findViewById(R.id.avatar),
                UrlResolver.getInstance().getUrl(),
                "Ladylady/Cache/img"
        );
    }
}
