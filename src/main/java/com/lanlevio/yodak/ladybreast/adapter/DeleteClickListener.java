/*
 * Deletes one video alert when its delete button is pressed. The position is looked up in the
 * adapter's current list at click time, the alert is removed from the database by id, message 1
 * asks the handler to reload, and a toast names the alert.
 */
package com.lanlevio.yodak.ladybreast.adapter;

import android.view.View;
import android.widget.Toast;

import com.dalvotor.libslab.temp.VideoAlertBean;
import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;

class DeleteClickListener implements View.OnClickListener
{
	final AlertListAdapter adapter;
	final int position;

	DeleteClickListener(AlertListAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		Log.out("position=" + position);
		AlertListAdapter.dismissCurrent();

		VideoAlertBean bean = adapter.alerts.get(position);
		DatabaseHelper.getInstance().deleteVideoAlert(bean.getId());
		adapter.handler.sendEmptyMessage(1);
		Toast.makeText(adapter.context, "[" + bean.getText() + "] 的提醒已删除", Toast.LENGTH_LONG ).show();
	}
}
