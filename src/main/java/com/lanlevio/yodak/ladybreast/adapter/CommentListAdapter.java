/*
 * Shows comments as rows of the sender name followed by a colon, then the comment text. setData
 * must run before the list asks for rows, because the list starts null and getCount reads its
 * size.
 */
package com.lanlevio.yodak.ladybreast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.R;
import com.lanlevio.yodak.ladybreast.bean.CommentBean;

import java.util.List;

public class CommentListAdapter extends BaseAdapter
{
	private List<CommentBean> comments = null;
	private Context context = null;
	
	/**
	 * Both values are kept by reference; the context is used to inflate rows.
	 */
	public void setData(Context context, List<CommentBean> comments)
	{
		this.context = context;
		this.comments = comments;
	}

	@Override
	public int getCount()
	{
		return comments.size();
	}

	@Override
	public Object getItem(int position)
	{
		return comments.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CommentViewHolder holder = null;
		// Recycled rows reuse the holder from their tag, so only the text is rebound.
		if(null == convertView)
		{
			holder = new CommentViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.content_comment, null, false);
			holder.nick = (TextView) convertView.findViewById(R.id.nick);
			holder.content = (TextView) convertView.findViewById(R.id.t_content);
			convertView.setTag(holder);
		}
		else
		{
			holder = (CommentViewHolder) convertView.getTag();
		}
		// For example, a sender name "abc" is shown as "abc:".
		holder.nick.setText(comments.get(position).getFromName()+":");
		holder.content.setText(comments.get(position).getCommentText());
		Log.out("getCount()="+getCount());
		Log.out("position____-="+position);
		return convertView;
	}
	
	private class CommentViewHolder{
		TextView nick;
		TextView content;
	}

}
