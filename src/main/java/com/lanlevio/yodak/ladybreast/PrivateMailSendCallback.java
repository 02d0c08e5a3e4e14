/*
 * Receives the result of sending a private message. Success shows a done toast and switches to
 * ChatActivity. Failure only shows a retry toast, so the user stays on the same screen and can
 * send again.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.lanlevio.yodak.ladybreast.controller.ShareController;

class PrivateMailSendCallback implements ShareController.TalkCallback {
    PrivateMailSendCallback(PrivateMailSendClickListener owner) {
        this.owner = owner;
    }

    final PrivateMailSendClickListener owner;

    @Override
    public void onSuccess() {
        //发送成功
        owner.activity.showMessage("发送完成。");
        //跳转谈心界面
        owner.activity.startActivity(new Intent(owner.activity, ChatActivity.class));
        owner.activity.finish();
    }

    @Override
    public void onFailure() {
        //发送失败，提示重新发送
        owner.activity.showMessage("发送失败，请重新尝试～");
    }
}
