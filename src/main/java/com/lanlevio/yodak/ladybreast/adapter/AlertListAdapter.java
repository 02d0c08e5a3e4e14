/*
 * Lists video alerts, each row with a text, an on/off toggle and a delete button. Row clicks go to
 * DeleteClickListener and ToggleClickListener, which write to the database and send message 1 to
 * the handler given here, so its owner can reload the list. The static currentItem holds one
 * swiped row that is shared by all instances.
 */
package com.lanlevio.yodak.ladybreast.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalvotor.libslab.temp.VideoAlertBean;
import com.lanlevio.yodak.ladybreast.R;
import com.lanlevio.yodak.ladybreast.widgets.ListItemDelete;

import java.util.ArrayList;
import java.util.List;

public class AlertListAdapter extends BaseAdapter
{
	public static ListItemDelete currentItem = null;
	
	List<VideoAlertBean> alerts = null;
	private LayoutInflater inflater = null;
	Handler handler = null;
	Context context = null;
	
	public AlertListAdapter(Context context, Handler handler)
	{
		this.context = context;
		alerts = new ArrayList<VideoAlertBean>();
		inflater = LayoutInflater.from(this.context);
		this.handler = handler;
	}

	/**
	 * Resets the row held in currentItem, if there is one; DeleteClickListener calls this before
	 * it deletes.
	 */
	public static void dismissCurrent()
	{
		if(null != currentItem)
			currentItem.reset();
	}

	/**
	 * Keeps the caller's list by reference; nothing is copied.
	 */
	public void setAlerts(List<VideoAlertBean> alerts)
	{
		this.alerts = alerts;
	}
	
	@Override
	public int getCount()
	{
		return alerts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return alerts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		AlertViewHolder holder = null;
		if(null == convertView)
		{
			convertView = inflater.inflate(R.layout.list_content_alert, null);
			holder = new AlertViewHolder();
			holder.text = (TextView)convertView.findViewById(R.id.list_text);
			holder.toggle = (ToggleButton)convertView.findViewById(R.id.list_toggle_btn);
			holder.deleteButton = (Button)convertView.findViewById(R.id.btnDelete);

			convertView.setTag(holder);
		}
		else 
		{
			holder = (AlertViewHolder)convertView.getTag();
		}

		if(!alerts.isEmpty())
		{
			final VideoAlertBean bean = alerts.get(position);

			holder.text.setText(bean.getText());
			// isChecked holds a string, so only the exact text "true" checks the toggle.
			holder.toggle.setChecked(bean.isChecked().equals("true"));

			// New listeners are set on every bind, so a recycled row never keeps the position or
			// bean of the row it showed before.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
			holder.toggle.setOnClickListener(new ToggleClickListener(this, bean ));
		}
		
		return convertView;
	}

	private class AlertViewHolder{
		TextView text;
		ToggleButton toggle;
		Button deleteButton;
	}

}
