/*
 * Handles the title-bar back tap in ChatActivity. On the main share page (1) or another user's
 * page (6) it returns to HomeActivity with a slide animation and finishes. On any other page it
 * switches back to page 1, sets the title and reloads the main share list.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.ShareController;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;

class ChatNavClickListener implements View.OnClickListener{

    final ChatActivity activity;

    ChatNavClickListener(ChatActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        if(1==activity.currentAction||6==activity.currentAction)
        {
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
            activity.overridePendingTransition(R.anim.seekin, R.anim.seekout);
        }else
        {
            ChatActivity.switchPage(activity, 1);
            // With no user info, the title shows a not-logged-in label and its compound drawables
            // are cleared.
            if(null!=SocialShareManager.getInstance().userInfo)
            {
                activity.titleText.setText(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")));
            }else
            {
                activity.titleText.setText("未登录");
                activity.titleText.setCompoundDrawables(null, null, null, null);
            }
            ShareController.loadShareList(activity, activity.handler, null, "&do=mx_main_share_list", 1);
        }

    }

}
