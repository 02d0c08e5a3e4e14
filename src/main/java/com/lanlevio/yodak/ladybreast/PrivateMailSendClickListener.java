/*
 * Sends the text typed in the activity's edit field as a private message for the given chat. Each
 * click creates a new PrivateMailSendCallback holding this listener, which is how the callback
 * reaches the activity to show toasts or navigate.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.controller.ShareController;

class PrivateMailSendClickListener implements View.OnClickListener {
    PrivateMailSendClickListener(PrivateMailActivity activity, ChatBean chatBean) {
        this.activity = activity;
        this.chatBean = chatBean;
    }

    final PrivateMailActivity activity;
    final ChatBean chatBean;

    @Override
    public void onClick(View v) {
        ShareController.sendUserTalk(activity, chatBean, UtilsString.toString(activity.editText.getText()), new PrivateMailSendCallback(this));
    }
}
