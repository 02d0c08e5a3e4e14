/*
 * Runs AdManager.checkLogin for ChatActivity on each tap; the boolean it returns is not used.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;

import com.lanlevio.yodak.ladybreast.controller.AdManager;

class ChatLoginClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatLoginClickListener(ChatActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        AdManager.getInstance().checkLogin(activity);
    }
}
