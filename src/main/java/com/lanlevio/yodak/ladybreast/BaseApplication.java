package com.lanlevio.yodak.ladybreast;

import android.app.Application;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.widget.ONotification;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;

/**
 * The application: gives the database and the share manager and the notifications a context before any screen starts,
 * so screens that are not NavigationActivities (reminders, the alarm schedule) find them too.
 */
public class BaseApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		Log.out("BaseApplication onCreate");
		DatabaseHelper.setContext(getApplicationContext());
		SocialShareManager.init(this);
		ONotification.init(this);
	}
}
