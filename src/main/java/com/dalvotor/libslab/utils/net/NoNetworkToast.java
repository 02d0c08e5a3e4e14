package com.dalvotor.libslab.utils.net;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

/**
 * @ClassName: NoNetworkToast
 * @Description:没有网络的时候弹出提示
 */
final class NoNetworkToast implements Runnable {
	final Context context;

	NoNetworkToast(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		context.getMainLooper();
		// A Toast needs a Looper on the calling thread. loop() blocks until the looper quits, and
		// nothing here quits it.
		Looper.prepare();
		Toast.makeText(context.getApplicationContext(), "网络不可用",
				Toast.LENGTH_LONG).show();
		context.getMainLooper();
		Looper.loop();
	}
}
