/*
 * When a platform is picked on the share board, shares a fixed title, text, link and the launcher
 * icon to that platform from ChatActivity, and reports the outcome through activity.shareListener.
 */
package com.lanlevio.yodak.ladybreast;

import android.graphics.BitmapFactory;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 分享框监听器
 * 
 *
 */
class ChatShareBoardListener implements ShareBoardlistener {

	final ChatActivity activity;

	ChatShareBoardListener(ChatActivity activity){
		this.activity=activity;
	}

	@Override
	public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
		new ShareAction(activity).setPlatform(share_media).setCallback(activity.shareListener)
		.withTitle("美胸女人帮")
		.withText("美胸女人帮:做女人“挺”好！")
		.withTargetUrl("http://share.example/app/url/fenxiang.php?id=26")
		.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher)))
		.share();
	}
}
