package com.lanlevio.yodak.ladybreast.controller;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.HomeActivity;

class NetworkErrorToast implements Runnable {
	final UrlResolver.FallbackCallback callback;

	NetworkErrorToast(UrlResolver.FallbackCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		Looper mainLooper = callback.owner.activity.getMainLooper();
		// A Toast needs a Looper, so it is shown from the main looper and this thread ends once
		// the screen has been switched.
		new Handler(mainLooper).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(callback.owner.activity.getApplicationContext(),
						"系统网络错误，请换个网络试试", Toast.LENGTH_SHORT).show();
			}
		});
		if (callback.owner.activity instanceof HomeActivity) {
			Log.out("activity instanceof HomeActivity = true");
		} else {
			callback.owner.activity.startActivity(new Intent(callback.owner.activity
					.getApplicationContext(), HomeActivity.class));
			callback.owner.activity.finish();
		}
	}

}
