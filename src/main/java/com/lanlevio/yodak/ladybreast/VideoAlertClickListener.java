/*
 * Handles the two buttons of the video reminder screen. The top-left button returns to
 * VideoActivity and passes nowDropIndex back. The alert button asks the activity's handler to
 * start adding a reminder.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

import com.dalvotor.libslab.utils.common.Log;

class VideoAlertClickListener implements View.OnClickListener {

    VideoAlertClickListener(VideoAlertActivity activity) {
        this.activity = activity;
    }

    final VideoAlertActivity activity;
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回视频页面
            case R.id.top_left_btn_iv:
                activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("nowDropIndex", activity.nowDropIndex));
                activity.finish();
                break;
            // 添加一条提醒记录
            case R.id.alert_btn:
                Log.out("添加一条提醒记录。");
                // Message 2 is the add case in VideoAlertHandler, which opens a day-and-time
                // picker preset to the current moment.
                activity.handler.sendEmptyMessage(2);
                break;
            default:
                break;
        }
    }
}
