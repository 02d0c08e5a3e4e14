package com.dalvotor.libslab.utils.media;

import android.widget.ImageView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.net.Download;

/**
 * Forwards a finished download to the loader for its image view. Every message is logged, but only
 * TYPE_SUCCESS acts, and progress is ignored.
 */
class ImageViewMessageListener implements Download.OnDownloadingListener {
    final ImageViewAsyncLoader loader;
    final ImageView imageView;

    ImageViewMessageListener(ImageViewAsyncLoader loader, ImageView imageView) {
        this.loader = loader;
        this.imageView = imageView;
    }

    @Override
    public void onSeekBarChange(int maxFileSize, int readSize) {
    }

    @Override
    public void onMessage(int msgType, String message) {
        Log.out("type=" + msgType + ",msg=" + message);
        if (TYPE_SUCCESS == msgType)
            loader.showImageFile(imageView, message);
    }
}
