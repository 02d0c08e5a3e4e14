// Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat.StatService): page statistics. Nothing is sent anywhere.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}

	public static void setLogSenderDelayed(int seconds) {
	}

	public static void setDebugOn(boolean debug) {
	}
}
