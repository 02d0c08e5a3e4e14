package com.lanlevio.yodak.ladybreast;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dalvotor.libslab.temp.VideoAlertBean;
import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.time.UtilsTime;
import com.lanlevio.yodak.ladybreast.adapter.AlertListAdapter;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.widgets.ScrollListviewDelete;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Exercise reminders. A support FragmentActivity, because the day and time picker needs
 * getSupportFragmentManager(). Rows open for deletion by a horizontal swipe.
 */
public class VideoAlertActivity extends FragmentActivity {

	/**
	 * Drop-down button id of the video category VideoActivity showed, or -1; handed back on
	 * return.
	 */
	int nowDropIndex = -1;
	Handler handler;
	AlertListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_alert);
		nowDropIndex = getIntent().getIntExtra("nowDropIndex", -1);
		handler = new VideoAlertHandler(this);
		adapter = new AlertListAdapter(this, handler);

		View.OnClickListener clickListener = new VideoAlertClickListener(this);
		findViewById(R.id.top_left_btn_iv).setOnClickListener(clickListener);
		findViewById(R.id.alert_btn).setOnClickListener(clickListener);

		ScrollListviewDelete alertList = (ScrollListviewDelete) findViewById(R.id.alert_list);
		alertList.setAdapter(adapter);
		alertList.setItemActionListener(new VideoAlertEditListener(this));
		initData();
	}

	/**
	 * Reloads the alerts from the database into the list and reschedules today's alarms, so adds,
	 * edits, toggles and deletes all take effect.
	 */
	void initData() {
		List<VideoAlertBean> alerts = new ArrayList<VideoAlertBean>();
		for (Map m : DatabaseHelper.getInstance().getVideoAlerts()) {
			int week = Integer.parseInt(m.get("week").toString());
			String time = m.get("time").toString();
			alerts.add(new VideoAlertBean((Integer) m.get("id"), week, time, m.get("isChecked").toString(),
					UtilsTime.getWeekWordChinese(week) + " " + time));
		}
		Log.out("alerts.size()=" + alerts.size());
		adapter.setAlerts(alerts);
		adapter.notifyDataSetChanged();
		AdManager.getInstance().scheduleAlarms();
	}
}
