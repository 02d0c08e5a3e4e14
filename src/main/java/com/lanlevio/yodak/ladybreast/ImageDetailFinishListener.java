/*
 * Finishes ImageDetailActivity when its image view reports that the zoom-out transform has ended,
 * and ignores other modes.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.widget.SmoothImageView;

class ImageDetailFinishListener implements SmoothImageView.TransformListener {
    final ImageDetailActivity activity;

    ImageDetailFinishListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransformComplete(int mode) {
        // Only STATE_TRANSFORM_OUT closes the screen, so the zoom-in ending leaves it open.
        if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
            activity.finish();
        }
    }

}
