/*
 * Forwards every click to VideoActivity.handleClick with the view's id and the view, so all
 * branching on the id happens in the activity.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;

class VideoClickListener implements View.OnClickListener {

    VideoClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    final VideoActivity activity;

    @Override
    public void onClick(View v) {
        activity.handleClick(v.getId(), v);
    }
}
