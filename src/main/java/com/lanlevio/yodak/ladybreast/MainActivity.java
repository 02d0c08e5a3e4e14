/*
 * Splash screen. After 3000 ms it runs MainRedirectRunnable if the default preferences contain
 * "Start", otherwise MainStartRunnable. Meanwhile it sends this activity to StageLoader.handler as
 * message 100, prints the stored user infos and schedules alarms. Back press does nothing.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.controller.StageLoader;

public class MainActivity extends NavigationActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String phoneId = tm.getLine1Number();
		Log.out("phoneId:" + phoneId);		
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// Only the presence of the key is tested, not its value.
		if (sharedPreferences.contains("Start")) {
			new Handler().postDelayed(new MainRedirectRunnable(this), 3000);
		} else {
			new Handler().postDelayed(new MainStartRunnable(this), 3000);
			
		}
		// obtainMessage on StageLoader.handler makes that handler the message's target; what = 100
		// and obj = this activity are what it receives.
		Message msg = StageLoader.handler.obtainMessage();
		msg.what = 100;
		msg.obj = this;
		StageLoader.handler.sendMessage(msg);
		
		DatabaseHelper.getInstance().printUserInfos();
		
		AdManager.getInstance().scheduleAlarms();
	}

	/**
	 * The empty body swallows back presses, so the splash cannot be dismissed while the delayed
	 * runnable is pending.
	 */
	@Override
	public void onBackPressed() {

	}
}
