package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.github.jjobes.slidedaytimepicker.SlideDayTimeListener;

/**
 * Saves the picked day and time: a new alert (switched on) when owner.alert is null, otherwise
 * the edited one keeps its id and on/off state. Then the list reloads, which also reschedules the
 * alarms.
 */
class AlertTimeListener extends SlideDayTimeListener {
	final AlertController owner;

	AlertTimeListener(AlertController owner) {
		this.owner = owner;
	}

	/**
	 * day is a Calendar weekday (1 = Sunday); the time is stored as "HH:mm".
	 */
	@Override
	public void onDayTimeSet(int day, int hour, int minute) {
		String time = String.format("%02d:%02d", hour, minute);
		Log.out("day=" + day + ",time=" + time);
		if (null == owner.alert) {
			DatabaseHelper.getInstance().insertVideoAlert(day, time, "true");
		} else {
			DatabaseHelper.getInstance().updateVideoAlert(owner.alert.getId(), time, day, owner.alert.isChecked());
		}
		owner.handler.sendEmptyMessage(1);
	}
}
