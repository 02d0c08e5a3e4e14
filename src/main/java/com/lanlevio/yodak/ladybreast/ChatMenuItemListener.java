/*
 * Handles a choice from the chat popup menu. It closes the popup, then matches the tapped row's
 * text against the five menu labels. Each match asks ShareController.loadShareList to fetch the
 * page named by its do= query value, delivering to activity.handler. It also switches ChatActivity
 * to the matching page number, 2 to 5, or 1 for the main page, and sets the title. Matching is by
 * label text, so a label renamed in ChatMenuClickListener but not here makes that entry only close
 * the popup.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.ShareController;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;

class ChatMenuItemListener implements AdapterView.OnItemClickListener {

    final ChatMenuClickListener menuListener;
    final PopupWindow window;

    ChatMenuItemListener(ChatMenuClickListener menuListener,PopupWindow window){
        this.menuListener=menuListener;
        this.window=window;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row view is cast to TextView, so the popup row layout must be a TextView.
        Log.out("position="+position+",((TextView)view).getText()="+((TextView)view).getText());
        // Dismissing first closes the popup even when no label matches.
        window.dismiss();
        if(((TextView)view).getText().equals("我的说说")) {//我的说说
            ShareController.loadShareList(menuListener.activity, menuListener.activity.handler, null, "&do=mx_my_share_list", 1);
            Log.out("我的说说");
            ChatActivity.switchPage(menuListener.activity, 2);
            menuListener.activity.titleText.setText("我的说说");
        }else if(((TextView)view).getText().equals("我的点赞")) {//我的点赞
            ShareController.loadShareList(menuListener.activity, menuListener.activity.handler, null, "&do=mx_like_share_list", 1);
            Log.out("我的点赞");
            ChatActivity.switchPage(menuListener.activity, 3);
            menuListener.activity.titleText.setText("我的点赞");
        }else if(((TextView)view).getText().equals("评论我的"))//评论我的
        {
            ShareController.loadShareList(menuListener.activity, menuListener.activity.handler, null, "&do=mx_my_share_comment_list", 1);
            Log.out("评论我的");
            ChatActivity.switchPage(menuListener.activity, 4);
            menuListener.activity.titleText.setText("评论我的");
        }
        else if(((TextView)view).getText().equals("私信"))//私信
        {
            ShareController.loadShareList(menuListener.activity, menuListener.activity.handler, null, "&do=user_talk_aboutme_check", 1);
            Log.out("私信");
            ChatActivity.switchPage(menuListener.activity, 5);
            menuListener.activity.titleText.setText("私信");
        }
        else if(((TextView)view).getText().equals("返回说说首页"))//说说首页
        {
            ShareController.loadShareList(menuListener.activity, menuListener.activity.handler, null, "&do=mx_main_share_list", 1);
            Log.out("说说首页");
            ChatActivity.switchPage(menuListener.activity, 1);
            // The main page is titled with the user's screen_name from
            // SocialShareManager.userInfo.
            menuListener.activity.titleText.setText(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")));
        }
    }

}
