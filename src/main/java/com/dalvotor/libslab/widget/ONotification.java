/*
 * Schedules one-off notifications by alarm. init keeps the application context. load cancels the
 * alarms set since the previous load and stores the icon, title and text. startAt sets an exact
 * RTC_WAKEUP alarm that broadcasts those stored values to NotificationReceiver. All state is
 * static and shared, so init must come before load or startAt, and load before startAt for the
 * content to be filled in.
 */
package com.dalvotor.libslab.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ONotification
 * @Description:定时通知。先init(Context)和load(图标, 标题, 内容)，再startAt(时间)
 */
public class ONotification {
	/**
	 * Keys under which startAt packs the stored content into the broadcast intent.
	 */
	static final String EXTRA_ICON = "icon";
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_TEXT = "text";

	private static ONotification instance = null;
	private static Context context = null;
	private static int icon;
	private static String title;
	private static String text;
	/** 本轮已设的闹钟，load开始下一轮时取消 */
	private static final List<PendingIntent> alarms = new ArrayList<PendingIntent>();

	private ONotification() {
	}

	/**
	 * @Description: 实例获取
	 */
	public static synchronized ONotification getInstance() {
		if (instance == null) {
			instance = new ONotification();
		}
		return instance;
	}

	/**
	 * @Description: 设置上下文（保存的是Application的Context）
	 */
	public static void init(Context ctx) {
		// Keeping the application context rather than the caller's keeps an Activity out of this
		// static field.
		context = ctx.getApplicationContext();
	}

	/**
	 * @Description: 开始新的一轮：取消上一轮startAt设的闹钟，设置以后的通知的图标、标题和内容
	 */
	public static void load(int iconRes, String titleText, String contentText) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		for (PendingIntent alarm : alarms) {
			alarmManager.cancel(alarm);
		}
		alarms.clear();
		icon = iconRes;
		title = titleText;
		text = contentText;
	}

	/**
	 * @Description: 在指定时刻发出通知，由NotificationReceiver接收闹钟后发出。同一时刻只保留一个
	 * @param millis
	 *            :时刻（毫秒）
	 */
	public void startAt(long millis) {
		Intent intent = new Intent(context, NotificationReceiver.class)
				.putExtra(EXTRA_ICON, icon)
				.putExtra(EXTRA_TITLE, title)
				.putExtra(EXTRA_TEXT, text);
		// The request code is the time in whole seconds, so 90_500 and 90_999 ms both give 90.
		// Calls within one second share one PendingIntent: FLAG_UPDATE_CURRENT overwrites its
		// extras and the alarm replaces the earlier one.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) (millis / 1000), intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
		alarms.add(pendingIntent);
		Log.out("notification at " + millis);
	}
}
