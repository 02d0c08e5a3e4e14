// Stand-in for the Umeng social SDK (com.umeng.socialize.UMShareAPI): platform sign-in.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers only from accounts put in with putAccount (per platform, the map the platform gives:
 * QQ ret/uid/screen_name/..., WEIXIN unionid/nickname/headimgurl/sex/country/city/...,
 * SINA uid/location/screen_name/...); without one a request is cancelled. Every answer arrives
 * later on the main looper, as from the real platform.
 */
public class UMShareAPI {

	private static final Map<SHARE_MEDIA, Map<String, String>> accounts = new HashMap<SHARE_MEDIA, Map<String, String>>();

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	/** Signs the phone's user in to the platform's app with this profile. */
	public static synchronized void putAccount(SHARE_MEDIA platform, Map<String, String> data) {
		accounts.put(platform, new HashMap<String, String>(data));
	}

	/** Removes the platform's account: its requests are cancelled again. */
	public static synchronized void removeAccount(SHARE_MEDIA platform) {
		accounts.remove(platform);
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 0, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(platform, 2, listener);
	}

	public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, 1, null);
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		final Map<String, String> account;
		synchronized (UMShareAPI.class) {
			account = accounts.containsKey(platform) ? new HashMap<String, String>(accounts.get(platform)) : null;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (null == account)
					listener.onCancel(platform, action);
				else
					listener.onComplete(platform, action, account);
			}
		});
	}
}
