/*
 * Receives the refresh signal that FriendDownloadListener posts and tells FriendActivity's adapter
 * to redraw on the handler's thread.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Handler;
import android.os.Message;

class FriendHandler extends Handler {
    final FriendActivity activity;

    FriendHandler(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        // Only what == 1 is acted on, and any other message is ignored.
        if (1 == msg.what) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
