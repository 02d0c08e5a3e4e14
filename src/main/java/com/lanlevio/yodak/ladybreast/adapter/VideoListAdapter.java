/*
 * Lists videos as rows with a thumbnail, a title and a play button, and marks one row as selected
 * by hiding its play button. Rows are recycled through a holder kept in each view's tag.
 */
package com.lanlevio.yodak.ladybreast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.R;
import com.lanlevio.yodak.ladybreast.bean.VideoBean;

import java.util.ArrayList;
import java.util.List;

public class VideoListAdapter extends BaseAdapter
{
	Context context;
	
	private LayoutInflater inflater = null;
	private List<VideoBean> videos = null;
	
	public VideoListAdapter(Context context)
	{
		this.context = context;
		videos = new ArrayList<VideoBean>();
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Null becomes an empty list, so getCount and getView never see null. Any other list is kept
	 * by reference.
	 */
	public void setVideos(List<VideoBean> videos)
	{
		if(videos == null)
		{
			this.videos = new ArrayList<VideoBean>();
		}
		else
		{
			this.videos = videos;
		}
	}
	
	@Override
	public int getCount()
	{
		return videos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return videos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VideoViewHolder holder = null;
		
		if(null == convertView)
		{
			convertView = inflater.inflate(R.layout.item_video_left, null);
			holder = new VideoViewHolder();
			holder.index = (TextView)convertView.findViewById(R.id.video_index);
			holder.time = (TextView)convertView.findViewById(R.id.video_time);
			holder.thumbnail = (ImageView)convertView.findViewById(R.id.video_thumd);
			holder.playButton = convertView.findViewById(R.id.video_playbtn);
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (VideoViewHolder)convertView.getTag();
		}
		
		VideoBean video = videos.get(position);
		holder.time.setText(video.getTitle());
		
		
		
		// Thumbnails load asynchronously and are cached under Ladylady/Cache/img; a recycled row
		// gets the new URL on each bind.
		ImageViewAsyncLoader.getInstance().setData(holder.thumbnail,video.getThumb(),"Ladylady/Cache/img");
		
		// selectedPosition is an int field that starts at 0, so until setSelectedPosition is
		// called the first row shows no play button. Passing -1 shows the button on every row.
		if(position == selectedPosition)
			holder.playButton.setVisibility(View.GONE);
		else
			holder.playButton.setVisibility(View.VISIBLE);
			
		return convertView;
	}
	
	class VideoViewHolder
	{
		TextView index;
		TextView time;
		ImageView thumbnail;
		View playButton;
	}
	
	private int selectedPosition;
	
	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
	}
}
