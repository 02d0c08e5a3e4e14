/*
 * A Runnable that DownloadCallback posts on finish or cancel; it makes the thumbnail's progress
 * bar invisible while keeping its layout space.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.view.View;

class HideViewTask implements Runnable {
	final DownloadCallback callback;

	HideViewTask(DownloadCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.clickListener.progressBar.setVisibility(View.INVISIBLE);
	}
}
