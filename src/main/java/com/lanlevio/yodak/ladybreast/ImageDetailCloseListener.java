/*
 * Closes the image detail screen with an exit animation: a click starts the zoom-out, and the
 * activity finishes when the animation ends.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;

class ImageDetailCloseListener implements View.OnClickListener {
    final ImageDetailActivity activity;

    ImageDetailCloseListener(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The listener is set before transformOut starts, so the end of the animation reaches it.
        activity. imageView.setOnTransformListener(new ImageDetailCloseTransform(this));
        activity. imageView.transformOut();
    }
}
