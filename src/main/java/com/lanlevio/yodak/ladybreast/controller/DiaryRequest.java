/*
 * Entry point for loading one date's diary. It checks that SocialShareManager holds user info,
 * then builds the diary query url from the date and the user's ids. It passes that url through
 * UrlResolver with a DiaryTask, whose download and DiaryListener deliver the entries or an error
 * to the given DiaryCallback.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.widget.Toast;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.bean.ShareDetail;

import java.util.List;

public class DiaryRequest {

	/**
	 * 请求日记更新
	 */
	public static void requestDiary(Activity activity, String date,
			DiaryCallback callback) {

		// When userInfo converts to an empty string, only a toast is shown and the callback is
		// never called.
		if (UtilsString.isEmptyString(UtilsString
				.toString(SocialShareManager.getInstance().userInfo))) {
			Toast.makeText(activity, "请先登陆！", Toast.LENGTH_LONG).show();
		} else {
			String dateParam = "&insertdate=" + date;
			// The username parameter is filled from the uid entry and the uid parameter from the
			// puid entry.
			String usernameParam = "&username="
					+ SocialShareManager.getInstance().userInfo.get("uid");
			String uidParam = "&uid="
					+ SocialShareManager.getInstance().userInfo.get("puid");
			String url = "http://app.clinic-portal.example/mei/api/mei.php?do=mx_riji_show&hospitalid=7&phonetype=android&appid=26"
					+ dateParam + usernameParam + uidParam;
			UrlResolver.getInstance().resolve(url, activity,
					new DiaryTask(UrlResolver.getInstance(), callback));
		}
	}

	/**
	 * For each successful download DiaryListener calls exactly one of these; onLoaded always
	 * receives a non-empty list.
	 */
	public interface DiaryCallback {

		void onLoaded(List<ShareDetail> diary);

		void onError(String errorMessage);
	}

}
