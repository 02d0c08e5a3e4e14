package com.dalvotor.libslab.widget;

import android.app.Activity;

/**
 * Shows (activity given) or dismisses (activity null) the loading dialog on the main thread.
 */
final class LoadingDialogRunnable implements Runnable {
	final OLoadingDialog loadingDialog;
	final Activity activity;

	LoadingDialogRunnable(OLoadingDialog loadingDialog, Activity activity) {
		this.loadingDialog = loadingDialog;
		this.activity = activity;
	}

	@Override
	public void run() {
		loadingDialog.apply(activity);
	}
}
