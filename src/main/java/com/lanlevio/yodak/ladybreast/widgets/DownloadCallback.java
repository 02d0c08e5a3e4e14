/*
 * Receives download progress and status from VideoDownloader for one tapped thumbnail and shows
 * them on that thumbnail's progress bar, which it reaches through the ThumbClickListener that
 * created it. Visibility changes are posted to the bar as ShowViewTask and HideViewTask. A success
 * message hands the item to the owner's item-click listener, and any other message except the
 * start notice is shown by the hosting NavigationActivity.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.view.View;

import com.lanlevio.yodak.ladybreast.NavigationActivity;
import com.lanlevio.yodak.ladybreast.controller.VideoDownloader;

class DownloadCallback implements VideoDownloader.DownloadListener {
	final ThumbClickListener clickListener;
	final View view;

	DownloadCallback(ThumbClickListener clickListener, View view) {
		this.clickListener = clickListener;
		this.view = view;
	}

	@Override
	public void onProgress(long total, long value) {
		// Both longs are cast to int, so sizes above Integer.MAX_VALUE do not fit; the bar shows
		// value out of total.
		clickListener.progressBar.setMax((int) total);
		clickListener.progressBar.setProgress((int) value);
	}
	@Override
	public void onStatus(String msg, int status) {
		// 0 下载中，1 下载完成，3 已取消
		if (status == 0) {
			// post queues the change on the bar's UI thread instead of changing it here; statuses
			// other than 0, 1 and 3 leave visibility as it is.
			clickListener.progressBar.post(new ShowViewTask(this));
		}else if (status == 1 || status == 3) {
			clickListener.progressBar.post(new HideViewTask(this));
		}
		// The outcome depends on the exact message text, not on status; the cast below requires
		// the owner's context to be a NavigationActivity.
		if (msg.equals("下载成功,再次点击播放")) {
			if (clickListener.owner.itemClickListener != null) {
				clickListener.owner.itemClickListener.onItemClick(clickListener.item, clickListener.groupIndex, clickListener.itemIndex, view, clickListener.owner.jsonType);
			}
		}else if (!msg.equals("开始下载")) {
			((NavigationActivity)clickListener.owner.getContext()).showMessage(msg);
		}
	}
}
