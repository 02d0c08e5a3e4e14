/*
 * Opens the player for a tapped thumbnail. It passes the video, its stage index, its video index
 * and its type to PlayerActivity, records the choice in the database, then finishes the video list
 * screen.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.bean.VideoBean;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.widgets.OThumVideoView;

class VideoThumbClickListener implements OThumVideoView.ItemClickListener {

    VideoThumbClickListener(VideoActivity activity) {
        this.activity = activity;
    }

    final VideoActivity activity;

    @Override
    public void onItemClick(VideoBean video, int stageIndex, int videoIndex, View view, int videoType) {
        // These extra keys must match the ones the player reads. The VideoBean is put in as an
        // extra, so it goes in as a Serializable or Parcelable value.
        activity.startActivity(new Intent(activity,
                PlayerActivity.class).putExtra("video", video).putExtra(
                "stage_index", stageIndex).putExtra("video_index",
                videoIndex).putExtra("video_type", videoType));
        Log.out("stageIndex="+stageIndex+"，videoIndex="+videoIndex);
        // saveVideoRecord runs inside the log call, so the record is saved even though its return
        // value is only logged.
        Log.out("~~~~~~~~~~~~~~~`" +
                DatabaseHelper.getInstance().saveVideoRecord(videoType, stageIndex, videoIndex, "type的含义可以查看VideoUtil文件"));
        activity.finish();
    }
}
