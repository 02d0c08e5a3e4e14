/*
 * Network helpers: a regex test for http or https addresses, and a connectivity check that logs
 * and shows a no-network notice on a new thread when offline.
 */
package com.dalvotor.libslab.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvotor.libslab.utils.common.Log;

/**
 * @ClassName: UtilsNet
 * @Description:网络工具
 */
public class UtilsNet {

	/**
	 * @Description: 是否是http或https的网址（不要求参数已编码）
	 */
	public static boolean judgeIsUrl(Context context, String url) {
		return url != null && url.matches("(?is)https?://[^/\\s].*");
	}

	/**
	 * @Description: 网络是否可用，不可用时弹出“网络不可用”
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as no active network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		boolean available = info != null && info.isConnected();
		if (!available) {
			Log.out("网络不可用");
			new Thread(new NoNetworkToast(context)).start();
		}
		return available;
	}
}
