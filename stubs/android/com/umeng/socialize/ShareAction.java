// Stand-in for the Umeng social SDK (com.umeng.socialize.ShareAction): sharing and the share board.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * share() records what was shared (read with shared()) and reports success later on the main
 * looper. open() shows the platforms of setDisplayList in a dialog.
 */
public class ShareAction {

	/** One share, as the platform received it. */
	public static class Record {
		public final SHARE_MEDIA platform;
		public final String title;
		public final String text;
		public final String targetUrl;
		public final UMImage image;

		Record(ShareAction a) {
			platform = a.platform;
			title = a.title;
			text = a.text;
			targetUrl = a.targetUrl;
			image = a.image;
		}
	}

	private static final List<Record> records = new ArrayList<Record>();

	/** Every share so far, oldest first (a test may clear it). */
	public static List<Record> shared() {
		return records;
	}

	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private String title;
	private String text;
	private String targetUrl;
	private UMImage image;
	private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
	private ShareBoardlistener boardListener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		this.image = image;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
		this.displayList = platforms;
		return this;
	}

	public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
		this.boardListener = listener;
		return this;
	}

	/**
	 * Unlike the SDK, which hands the share to the platform's app, this only records it and, with
	 * a callback, always reports onResult later on the main looper; onError and onCancel never
	 * come.
	 */
	public void share() {
		records.add(new Record(this));
		if (null != callback)
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(platform);
				}
			});
	}

	/**
	 * A plain list dialog of the enum names stands in for the SDK's share board.
	 */
	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++)
			names[i] = displayList[i].name();
		new AlertDialog.Builder(activity).setTitle("分享到").setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != boardListener)
					boardListener.onclick(new SnsPlatform(displayList[which]), displayList[which]);
			}
		}).show();
	}
}
