/*
 * Drives the reminder screen of VideoAlertActivity through the day-and-time picker dialog and the
 * list rows, then checks the AlarmManager shadow, the database rows and the posted notification.
 * Before each test the default time zone is moved so the local clock reads about noon. That keeps
 * 18:30 later today and one hour ago still today, and the time zone is put back afterwards. The
 * tests expect an alarm only for a checked reminder on today's weekday whose time is still ahead,
 * and compare its trigger with today(). pick and touch give input through the real dialog and
 * touch dispatch, and idle then lets the main looper apply it.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import com.github.jjobes.slidedaytimepicker.SlideDayTimeDialogFragment;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;

/** Job 13: exercise reminders and their alarm; the rules of the alarm choice and of the week labels. */
public class ReminderTest extends AppTest {
	/**
	 * The zone in force before the test; TimeZone.setDefault changes it for the whole JVM, so
	 * restoreZone must put it back or later tests run in the noon zone.
	 */
	private TimeZone zone;

	/** A zone where the clock shows about noon, so "later today" and "earlier today" both exist. */
	@Before
	public void noonAndLists() throws Exception {
		zone = TimeZone.getDefault();
		// Minutes since UTC midnight, 0 to 1439, because epoch millis count from UTC.
		long minute = System.currentTimeMillis() / 60000 % 1440;
		// The offset is 720 minus that, in millis, so the local time is 12:mm for the current
		// seconds: at UTC 09:10 the minute is 550 and the offset +170 minutes; at UTC 20:00 it is
		// 1200 and the offset -480 minutes. With no DST rules the offset stays fixed.
		TimeZone.setDefault(new SimpleTimeZone((int) ((720 - minute) * 60000), "noon"));
		fetchVideoLists();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private static ShadowAlarmManager alarms() {
		// Shadow of the application's AlarmManager; tests read its scheduled alarms and fire them.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Millis of today at hour:minute:00.000 in the default zone; Locale.CHINA does not change the
	 * zone, so with the noon zone today(18, 30) lies about six and a half hours ahead.
	 */
	private static long today(int hour, int minute) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** Picks day (Calendar weekday), hour and minute in the open picker and confirms. */
	private static void pick(VideoAlertActivity activity, Integer day, int hour, int minute) {
		// The dialog is looked up by its tag and must already be open; its root view holds the day
		// picker, the time picker and the OK button.
		View picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SlideDayTimePicker")).getView();
		if (day != null)
			((NumberPicker) picker.findViewById(com.github.jjobes.slidedaytimepicker.R.id.dayPicker)).setValue(day - 1);
		TimePicker time = picker.findViewById(com.github.jjobes.slidedaytimepicker.R.id.timePicker);
		time.setCurrentHour(hour);
		time.setCurrentMinute(minute);
		// OK applies the choice, and idle lets the list update and the alarm scheduling run before
		// the caller asserts.
		picker.findViewById(com.github.jjobes.slidedaytimepicker.R.id.okButton).performClick();
		idle();
	}

	/** A finger on the list row: down at the first x, moves through the others, up at the last. */
	private static void touch(ListView list, View row, float... xs) {
		// The vertical centre of the row, so every event lands on that row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// The first point is down, the last is up and any between are moves: two equal x
			// values make a tap, while 250, 150, 20, 20 make a leftward drag.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share downTime t and their event times step by 10 ms.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, xs[i], y, 0));
		}
		idle();
	}

	@Test
	public void addEditSwitchDeleteRemindersAndReturnToTheCategory() throws Exception {
		VideoActivity video = start(VideoActivity.class);
		click(video, R.id.top_center_btn_text);
		click(video, R.id.video_1_4_btn);
		click(video, R.id.top_right_btn_iv);
		VideoAlertActivity alert = start(VideoAlertActivity.class, next(video));
		// Calendar weekday 1 (Sunday) to 7 (Saturday), read in the noon zone; the label array
		// below is indexed by weekday - 1.
		int weekday = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK);
		String day = new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[weekday - 1];

		// Add: the picker starts at today and now; today 18:30 is scheduled.
		click(alert, R.id.alert_btn);
		// The picker must open on today's weekday and the current hour.
		View picker = ((SlideDayTimeDialogFragment) alert.getSupportFragmentManager().findFragmentByTag("SlideDayTimePicker")).getView();
		assertEquals(weekday - 1, ((NumberPicker) picker.findViewById(com.github.jjobes.slidedaytimepicker.R.id.dayPicker)).getValue());
		assertEquals(Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY),
				(int) ((TimePicker) picker.findViewById(com.github.jjobes.slidedaytimepicker.R.id.timePicker)).getCurrentHour());
		// A null day keeps today, so the reminder is today 18:30, after the noon clock, and gets
		// an alarm.
		pick(alert, null, 18, 30);
		ListView list = alert.findViewById(R.id.alert_list);
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		assertEquals(day + " 18:30", ((TextView) row.findViewById(R.id.list_text)).getText().toString());
		assertTrue(((ToggleButton) row.findViewById(R.id.list_toggle_btn)).isChecked());
		List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// The trigger must equal today at 18:30:00.000 to the millisecond.
		assertEquals(today(18, 30), scheduled.get(0).getTriggerAtMs());
		firesTheNotification(alert, scheduled.get(0));

		// Edit: a tap on the time opens the picker on that reminder.
		touch(list, row, 10, 10);
		picker = alert.getSupportFragmentManager().findFragmentByTag("SlideDayTimePicker").getView();
		assertEquals(30, (int) ((TimePicker) picker.findViewById(com.github.jjobes.slidedaytimepicker.R.id.timePicker)).getCurrentMinute());
		// weekday % 7 + 1 is tomorrow's Calendar weekday and wraps Saturday 7 to Sunday 1;
		// Wednesday 4 gives 5.
		pick(alert, weekday % 7 + 1, 7, 5);
		row = list.getChildAt(0);
		// Index weekday % 7 is that same next day in the Sunday-first array, so Saturday 7 gives
		// index 0. The hour is padded to two digits.
		String edited = new String[] {"周日", "周一", "周二", "周三", "周四", "周五", "周六"}[weekday % 7] + " 07:05";
		// The edit changes the reminder in place, so the count stays at one.
		assertEquals(1, list.getCount());
		assertEquals(edited, ((TextView) row.findViewById(R.id.list_text)).getText().toString());

		// Switch off and on again.
		row.findViewById(R.id.list_toggle_btn).performClick();
		idle();
		assertFalse(((ToggleButton) list.getChildAt(0).findViewById(R.id.list_toggle_btn)).isChecked());
		// The database keeps the checked state as the string "true" or "false" in each reminder's
		// map.
		assertEquals("false", DatabaseHelper.getInstance().getVideoAlerts().get(0).get("isChecked"));
		list.getChildAt(0).findViewById(R.id.list_toggle_btn).performClick();
		idle();
		assertTrue(((ToggleButton) list.getChildAt(0).findViewById(R.id.list_toggle_btn)).isChecked());

		// Swipe to reveal the delete button, then delete.
		row = list.getChildAt(0);
		// A drag from x 250 to 20 that rests at 20 before lifting; the row is then expected to
		// have scrolled by exactly the delete button's width.
		touch(list, row, 250, 150, 20, 20);
		assertEquals(row.findViewById(R.id.btnDelete).getWidth(), row.getScrollX());
		row.findViewById(R.id.btnDelete).performClick();
		idle();
		// The toast names the deleted reminder by its label in brackets.
		assertEquals("[" + edited + "] 的提醒已删除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, list.getCount());

		click(alert, R.id.top_left_btn_iv);
		Intent back = next(alert);
		assertTrue(alert.isFinishing());
		VideoActivity again = start(VideoActivity.class, back);
		// The title shows the category chosen before the reminder screen opened, so the category
		// travels from VideoActivity to the reminder screen and back through the intents.
		assertEquals("瘦身", ((TextView) again.findViewById(R.id.top_center_btn_text)).getText().toString());
	}

	/** Fires the alarm; NotificationReceiver posts the reminder's notification. */
	private static void firesTheNotification(VideoAlertActivity alert, ScheduledAlarm alarm) {
		// fireAlarm sends the alarm's PendingIntent; idle lets the receiver post its notification.
		alarms().fireAlarm(alarm);
		idle();
		Notification note = shadowOf((NotificationManager) alert.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("亲，锻炼时间到了～", note.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	/** The shown row whose time is the given one. */
	private static View row(ListView list, String time) {
		// Scans only the child views shown at that moment and matches by the end of the label; if
		// none matches it throws an AssertionError naming the time, which fails the test.
		for (int i = 0; i < list.getChildCount(); i++)
			if (((TextView) list.getChildAt(i).findViewById(R.id.list_text)).getText().toString().endsWith(time))
				return list.getChildAt(i);
		throw new AssertionError(time);
	}

	@Test
	public void switchedOffDeletedAndMovedRemindersKeepNoAlarmAtTheirOldTimes() throws Exception {
		VideoAlertActivity alert = start(VideoAlertActivity.class);
		// Three reminders today at 18:30, 19:30 and 20:30, all after the noon clock, so each gets
		// an alarm.
		for (int hour : new int[] {18, 19, 20}) {
			click(alert, R.id.alert_btn);
			pick(alert, null, hour, 30);
		}
		assertEquals(3, alarms().getScheduledAlarms().size());
		ListView list = alert.findViewById(R.id.alert_list);
		// 18:30 is switched off, 19:30 deleted and 20:30 moved to 21:15; only the moved one should
		// keep an alarm, at its new time.
		row(list, "18:30").findViewById(R.id.list_toggle_btn).performClick();
		idle();
		View row = row(list, "19:30");
		touch(list, row, 250, 150, 20, 20);
		row.findViewById(R.id.btnDelete).performClick();
		idle();
		touch(list, row(list, "20:30"), 10, 10);
		pick(alert, null, 21, 15);
		List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		// One alarm left means none remains at any of the three old times.
		assertEquals(1, scheduled.size());
		assertEquals(today(21, 15), scheduled.get(0).getTriggerAtMs());
		firesTheNotification(alert, scheduled.get(0));
	}

	@Test
	public void onlyCheckedRemindersOfTodayNotYetPastGetAnAlarm() throws Exception {
		Calendar now = Calendar.getInstance(Locale.CHINA);
		// Near noon, hour - 1 and hour + 1 stay within today (11 and 13), so each formatted time
		// is valid.
		int weekday = now.get(Calendar.DAY_OF_WEEK), hour = now.get(Calendar.HOUR_OF_DAY);
		DatabaseHelper db = DatabaseHelper.getInstance();
		// The four rows are today in the past, today ahead and checked, today ahead and unchecked,
		// and tomorrow ahead and checked.
		db.insertVideoAlert(weekday, String.format("%02d:00", hour - 1), "true");
		db.insertVideoAlert(weekday, String.format("%02d:15", hour + 1), "true");
		db.insertVideoAlert(weekday, String.format("%02d:45", hour + 1), "false");
		db.insertVideoAlert(weekday % 7 + 1, String.format("%02d:30", hour + 1), "true");
		// scheduleAlarms reads the database rows directly, with no activity open.
		AdManager.getInstance().scheduleAlarms();
		List<ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// Only the checked reminder that is today and still ahead, at hour + 1 and 15 minutes,
		// gets an alarm.
		assertEquals(today(hour + 1, 15), scheduled.get(0).getTriggerAtMs());
	}

}
