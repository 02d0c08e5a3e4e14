package com.lanlevio.yodak.ladybreast.widgets;

import android.view.View;

/**
 * Makes the download bar visible after status 0 is reported.
 */
class ShowViewTask implements Runnable {
	final DownloadCallback callback;

	ShowViewTask(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.clickListener.progressBar.setVisibility(View.VISIBLE);
	}
}
