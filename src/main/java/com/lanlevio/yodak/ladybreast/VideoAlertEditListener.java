/*
 * Turns a tap on a reminder's time text in the swipe-delete list into an edit request. It sends
 * the tapped item to the activity's handler as message 3, and taps on other views in the row are
 * ignored.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Message;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.widgets.ScrollListviewDelete;

class VideoAlertEditListener implements ScrollListviewDelete.ItemActionListener {
    VideoAlertEditListener(VideoAlertActivity activity) {
        this.activity = activity;
    }

    final VideoAlertActivity activity;

    @Override
    public void onItemAction(int position, int viewId) {
        switch (viewId) {
            case R.id.list_text:
                // 编辑提醒项目
                Log.out("position=" + position + ":view=时间文本");
                Message msg = activity.handler.obtainMessage();
                msg.what = 3;
                // The item at position travels as msg.obj. Case 3 in VideoAlertHandler casts it to
                // VideoAlertBean and reads its week and time.
                msg.obj = activity.adapter.getItem(position);
                activity.handler.sendMessage(msg);
                break;
            default:
                break;
        }
    }
}
