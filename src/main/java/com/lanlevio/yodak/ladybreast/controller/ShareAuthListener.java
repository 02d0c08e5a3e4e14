/*
 * Receives results from the UMeng auth flow and turns them into login steps. Action 1 reports
 * removal of authorization to the callback. For QQ and WEIXIN, action 0 starts a uid login through
 * SocialShareManager. Action 2 adjusts the user-info map, adds any pending uid and hands it to the
 * AuthCallback, or restarts an activity login when the map carries an error. SINA is handled by
 * whether a location key is present, whatever the action, and SINA errors on action 0 retry the
 * activity login.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class ShareAuthListener implements UMAuthListener {
	/**
	 * Stays null until setCallback; every use checks for null, so results still drive
	 * SocialShareManager without a callback.
	 */
	private AuthCallback callback = null;

	@Override
	public void onComplete(SHARE_MEDIA share_media, int action,
			Map<String, String> map) {
		if (null != map) {
			Log.out("share_media.toString()=" + share_media.toString()
					+ ",action=" + action + ",map.keySet()="
					+ map.keySet());
		}
		Log.out("share_media.toString()=" + share_media.toString()
				+ ",action=" + action);
		// Action 1 is reported for every platform and then still falls through into the platform
		// switch.
		if (1 == action && null != callback) {
			callback.onAuthDeleted(share_media);
		}
		switch (share_media.name()) {
		case "QQ":
			if (0 == action) {
				// Action 0 needs ret to be an integer string, and only ret 0 starts the uid login.
				if (0 == Integer.parseInt(map.get("ret"))) {
					Log.out("uid=" + map.get("uid"));
					SocialShareManager.getInstance().loginWithUid(
							map.get("uid"), share_media);
				}
			}
			// 完成
			if (2 == action) {
				if (UtilsString.isEmptyString(map.get("msg"))) {
					Log.out(map.get("screen_name"));
					// A uid left in SocialShareManager replaces the map's uid and is cleared at
					// once, so it applies to one user-info delivery only.
					if (!UtilsString
							.isEmptyString(SocialShareManager
									.getInstance().uid)) {
						map.put("uid", SocialShareManager
								.getInstance().uid);
						SocialShareManager.getInstance().uid = "";
					}
					if (null != callback)
						callback.onUserInfo(map, share_media);
					break;
				} else {
					SocialShareManager.getInstance().loginWithActivity(
							share_media);
				}
			}
			break;
		case "WEIXIN":
			if (0 == action) {
				if (action == 0
						&& map.containsKey("unionid")) {
					Log.out("uid=" + map.get("unionid"));
					SocialShareManager.getInstance().loginWithUid(
							map.get("unionid"), share_media);
				}
			}
			if (2 == action) {
				if (null != map
						&& (null == map || !map.containsKey("errcode"))) {
					if (null != map && !map.containsKey("errcode")) {
						// WEIXIN fields are copied into the keys the QQ and SINA branches use:
						// country becomes province, sex becomes gender, nickname becomes
						// screen_name and headimgurl becomes profile_image_url.
						map.put("province", map.get("country"));
						map.put("gender", map.get("sex"));
						map.put("screen_name", map.get("nickname"));
						map.put("profile_image_url",
								map.get("headimgurl"));
						if (!UtilsString
								.isEmptyString(SocialShareManager
										.getInstance().uid)) {
							map.put("uid", SocialShareManager.getInstance().uid);
							SocialShareManager.getInstance().uid = "";
						}
						// With no city, city falls back to province, which here already holds the
						// country value.
						if (UtilsString.isEmptyString(map.get("city"))) {
							map.put("city", map.get("province"));
						}
						// 把信息传输出去
						if (null != callback)
							callback.onUserInfo(map, share_media);
					}
				} else {
					SocialShareManager.getInstance().loginWithActivity(
							share_media);
				}
			}
			break;
		case "SINA":
			if (null != map) {
				if (map.containsKey("location")) {
					// For a location "A B" this gives province A and city B; for "A" both are A;
					// for "A B C" it gives province A and city B and drops the rest.
					String[] split = { UtilsString
							.toString(map.get("location")) };
					if (map.get("location").contains(" "))
						split = map.get("location").split(" ");
					map.put("province", split[0]);
					map.put("city", split[0]);
					if (split.length > 1)
						map.put("city", split[1]);
					if (null != callback)
						callback.onUserInfo(map, share_media);
				} else {
					// A SINA map without location is taken as the auth step and starts a uid login
					// with the map's uid.
					Log.out("map.keySet()=" + map.keySet());
					SocialShareManager.getInstance().loginWithUid(
							map.get("uid"), share_media);
				}
			}
			break;
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		Log.out("share_media=" + platform.name() + ",action=" + action);
		Log.out(t);
		// Only SINA errors on action 0 retry; all other errors are just logged.
		if (0 == action
				&& SHARE_MEDIA.SINA == platform) {
			SocialShareManager.getInstance().loginWithActivity(platform);
			Log.out(platform.name() + "进入重新授权");
		}
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		Log.out("onCancel->share_media=" + platform.name() + ",action="
				+ action);
	}

	/**
	 * 设置返回监听器。
	 */
	public void setCallback(AuthCallback callback) {
		this.callback = callback;
	}

	public interface AuthCallback {

		void onAuthDeleted(SHARE_MEDIA platform);

		/**
		 * 接收用户信息回调。
		 */
		void onUserInfo(Map map, SHARE_MEDIA platform);
	}
}
