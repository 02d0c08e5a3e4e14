/*
 * Opens an ad when ChatActivity's ad banner is tapped, choosing the ad name and slot number from
 * activity.currentAction: action 1 uses slot 2, action 6 uses slot 4, and any other action ignores
 * the tap.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;

import com.lanlevio.yodak.ladybreast.controller.AdManager;

class ChatAdClickListener implements View.OnClickListener {

	final ChatActivity activity;

	ChatAdClickListener(ChatActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if (1 == activity.currentAction) {// 说说首页广告
			AdManager.getInstance().openAd(activity,
					"女人帮社区主页广告图", 2);
		}else if(6==activity.currentAction)// 他人主页广告
		{
			AdManager.getInstance().openAd(activity,
					"他人主页广告图", 4);
		}
	}

}
