/*
 * Opens the post editor from ChatActivity only when AdManager.checkLogin returns true, and then
 * finishes the chat screen; a false result leaves the user where they are.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

import com.lanlevio.yodak.ladybreast.controller.AdManager;

class ChatEditClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatEditClickListener(ChatActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if(AdManager.getInstance().checkLogin(activity)){
    		// 跳转到编辑页面
			activity.startActivity(new Intent(activity, ChatEiditActivity.class));
        	activity.finish();
    	}
	}
}
