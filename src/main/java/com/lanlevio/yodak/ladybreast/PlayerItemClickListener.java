/*
 * Switches the player to the tapped stage. It selects that stage's first video, updates the
 * display, closes the list popup and restarts the video view.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;
import android.widget.AdapterView;

import com.dalvotor.libslab.utils.common.Log;

class PlayerItemClickListener implements AdapterView.OnItemClickListener {

    PlayerItemClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    final PlayerActivity activity;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.stageIndex = position;
        // Picking a stage always starts at its first video. The stage's video list must be
        // non-empty, or get(0) throws.
        activity.videoIndex = 0;

        activity.video = activity.stages.get(activity.stageIndex).getVideos().get(activity.videoIndex);
        activity.showStage(activity.stageIndex, activity.videoIndex);

        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
            // Setting the field to null records that no popup is showing.
            activity.popupWindow = null;
        }

        if (activity.videoView != null) {
            Log.landmark();
            activity.videoView.stop();
            activity.videoView.play();
        }
    }
}
