/*
 * Flips an alert's on/off state in the database, writing "false" for "true" and "true" otherwise,
 * while keeping its id, time and week. It then sends message 1 so the list reloads; the bean in
 * memory is unchanged.
 */
package com.lanlevio.yodak.ladybreast.adapter;

import android.view.View;

import com.dalvotor.libslab.temp.VideoAlertBean;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;

class ToggleClickListener implements View.OnClickListener
{
	final AlertListAdapter adapter;
	final VideoAlertBean bean;

	ToggleClickListener(AlertListAdapter adapter, VideoAlertBean bean)
	{
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View view)
	{
		DatabaseHelper.getInstance().updateVideoAlert(bean.getId(), bean.getTime(), bean.getWeek(), bean.isChecked().equals("true") ? "false" : "true");
		adapter.handler.sendEmptyMessage(1);
	}
}
