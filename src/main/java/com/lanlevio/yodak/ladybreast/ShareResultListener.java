/*
 * Reports each outcome of a share started from the editor screen (success, error or cancel)
 * through ChatEiditActivity.showMessage and the log, naming the platform; the error's throwable is
 * not used.
 */
package com.lanlevio.yodak.ladybreast;

import com.dalvotor.libslab.utils.common.Log;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享监听器
 * 
 *
 */
class ShareResultListener implements UMShareListener {

	final ChatEiditActivity activity;

	ShareResultListener(ChatEiditActivity activity){
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		activity.showMessage(platform + " 分享成功啦");
		Log.out(platform + " 分享成功啦");
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		activity.showMessage(platform + " 分享失败啦");
		Log.out(platform + " 分享失败啦");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		activity.showMessage(platform + " 分享取消了");
		Log.out(platform + " 分享取消了");
	}
}
