/*
 * For each outcome of a share started from ChatActivity (success, error or cancel), shows a long
 * toast and logs a line naming the platform; the throwable passed to onError is neither shown nor
 * logged.
 */
package com.lanlevio.yodak.ladybreast;

import android.widget.Toast;

import com.dalvotor.libslab.utils.common.Log;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享监听器
 * 
 *
 */
class ChatShareListener implements UMShareListener {

	final ChatActivity activity;

	ChatShareListener(ChatActivity activity){
		this.activity=activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		Toast.makeText(activity, platform + " 分享成功啦", Toast.LENGTH_LONG).show();
		Log.out(platform + " 分享成功啦");
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		Toast.makeText(activity, platform + " 分享失败啦", Toast.LENGTH_LONG).show();
		Log.out(platform + " 分享失败啦");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		Toast.makeText(activity, platform + " 分享取消了", Toast.LENGTH_LONG).show();
		Log.out(platform + " 分享取消了");
	}
}
