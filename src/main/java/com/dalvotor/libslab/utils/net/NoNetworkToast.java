package com.dalvotor.libslab.utils.net;

import android.content.Context;
import android.os.Handler;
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
		// A Toast needs a Looper, so it is shown from the context's main looper and this thread
		// ends at once.
		new Handler(context.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context.getApplicationContext(), "网络不可用",
						Toast.LENGTH_LONG).show();
			}
		});
	}
}
