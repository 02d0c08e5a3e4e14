/*
 * Ends ImageDetailActivity once the zoom-out animation that ImageDetailCloseListener started has
 * finished. It reaches the activity through that listener.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.widget.SmoothImageView;

class ImageDetailCloseTransform implements SmoothImageView.TransformListener {
    final  ImageDetailCloseListener parent;

    ImageDetailCloseTransform(ImageDetailCloseListener parent) {
        this.parent = parent;
    }

    @Override
    public void onTransformComplete(int mode) {
        // Other transform modes, such as a zoom-in ending, leave the activity open.
        if (mode == SmoothImageView.STATE_TRANSFORM_OUT) {
            parent. activity.finish();
        }
    }
}
