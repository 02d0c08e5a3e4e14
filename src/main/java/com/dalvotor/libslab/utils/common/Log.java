package com.dalvotor.libslab.utils.common;

import com.dalvotor.libslab.utils.config.GlobalConfig;

/**
 * @ClassName: Log
 * @Description:调试输出，GlobalConfig.isDebug为false时什么都不输出
 */
public class Log {
	private static final String TAG = "dalvotor";

	/**
	 * A Throwable is printed with its stack trace, anything else through String.valueOf, so null
	 * prints "null".
	 */
	public static void out(Object msg) {
		if (!GlobalConfig.isDebug) {
			return;
		}
		if (msg instanceof Throwable) {
			android.util.Log.e(TAG, android.util.Log.getStackTraceString((Throwable) msg));
		} else {
			android.util.Log.i(TAG, String.valueOf(msg));
		}
	}

	/**
	 * 醒目的标记行
	 */
	public static void landmark() {
		out("★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★");
	}

	/**
	 * 分隔行
	 */
	public static void separator() {
		out("------------------------------------------------------------");
	}
}
