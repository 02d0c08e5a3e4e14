/*
 * Returns from the private message screen to ChatActivity and finishes PrivateMailActivity, so
 * back does not reopen it.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class PrivateMailChatClickListener implements View.OnClickListener {

    PrivateMailChatClickListener(PrivateMailActivity activity) {
        this.activity = activity;
    }

    final PrivateMailActivity activity;

    @Override
    public void onClick(View v) {
        //跳转谈心界面
        activity.startActivity(new Intent(activity, ChatActivity.class));
        activity.finish();

    }
}
