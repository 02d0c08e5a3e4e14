/*
 * Handles a tap on one video thumbnail built by OThumVideoView. It looks for the video's file by
 * name in the external cache directory. If the file is absent, it starts a download through the
 * VideoDownloader instance with a DownloadCallback tied to this listener. Otherwise it reports the
 * item, its group and item indexes, the tapped view and the owner's jsonType to the owner's
 * itemClickListener.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.view.View;
import android.widget.ProgressBar;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.bean.VideoBean;
import com.lanlevio.yodak.ladybreast.controller.VideoDownloader;

import java.io.File;

class ThumbClickListener implements View.OnClickListener {
		
	final OThumVideoView owner;
	final VideoBean item;
	final ProgressBar progressBar;
	final int groupIndex;
	final int itemIndex;

	ThumbClickListener(OThumVideoView owner, VideoBean item, ProgressBar progressBar, int groupIndex, int itemIndex) {
		this.owner = owner;
		this.item = item;
		this.progressBar = progressBar;
		this.groupIndex = groupIndex;
		this.itemIndex = itemIndex;
	}
	
	@Override
	public void onClick(final View view) {
		Log.out("响应点击事件的是：" + owner.getContext().getExternalCacheDir() + "/" + item.getFileName());
		
		File dir = owner.getContext().getExternalCacheDir();//获得cache
		// If the cache directory is null, File treats the name alone as a relative path.
		File filePath = new File(dir, item.getFileName());
		Log.out("video.getPath():" + filePath.getPath());
		if (!filePath.exists()) {
			Log.out("本地不存在此视频。。。。。。。。。。。。。。。。");
			VideoDownloader videoDownloader = VideoDownloader.getInstance();
			// A new callback is set before each download; it carries the tapped view so that a
			// later success can report it.
			videoDownloader.setListener(new DownloadCallback(this, view));
			videoDownloader.startDownload(owner.getContext(), item.getUrl(), item.getFileName());
		}else {
			Log.out("本地存在此视频。。。。。。。。。。。。。。。。");
			if (owner.itemClickListener != null) {
				owner.itemClickListener.onItemClick(item, groupIndex, itemIndex, view, owner.jsonType);
			}
		}
	}
}
