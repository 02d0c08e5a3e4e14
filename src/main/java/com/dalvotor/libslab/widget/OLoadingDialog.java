package com.dalvotor.libslab.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

import com.dalvotor.libslab.utils.common.Log;

/**
 * @ClassName: OLoadingDialog
 * @Description:加载中对话框，同一时间只显示一个。可以在任何线程调用，都会在主线程执行
 */
public class OLoadingDialog {

	private static OLoadingDialog instance = null;
	private ProgressDialog dialog = null;

	private OLoadingDialog() {
	}

	/**
	 * @Description: 实例获取
	 */
	public static synchronized OLoadingDialog getInstance() {
		if (instance == null) {
			instance = new OLoadingDialog();
		}
		return instance;
	}

	/**
	 * @Description: 显示，之前显示的会被关闭
	 */
	public void show(Activity activity) {
		runOnMain(new LoadingDialogRunnable(this, activity));
	}

	/**
	 * @Description: 关闭，没有显示时什么都不做
	 */
	public void dismiss() {
		runOnMain(new LoadingDialogRunnable(this, null));
	}

	/**
	 * Runs on the main thread: closes the current dialog, then shows a new one when an activity
	 * is given.
	 */
	void apply(Activity activity) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			// 活动已经关闭
			Log.out(e);
		}
		dialog = null;
		if (activity != null) {
			dialog = ProgressDialog.show(activity, null, "请稍候...");
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);
		}
	}

	private void runOnMain(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			new Handler(Looper.getMainLooper()).post(runnable);
		}
	}
}
