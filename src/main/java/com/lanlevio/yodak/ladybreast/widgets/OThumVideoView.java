/*
 * Builds a vertical list of video groups. For each stage it inflates a header with a numbered icon
 * and the stage title, then lays out the stage's videos three to a row as thumbnail cells. Each
 * cell gets an asynchronously loaded image, a progress bar and a ThumbClickListener holding this
 * view. A click then either downloads the video or reports it through itemClickListener together
 * with jsonType, both of which are read at click time.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.R;
import com.lanlevio.yodak.ladybreast.bean.VideoBean;
import com.lanlevio.yodak.ladybreast.bean.VideoStage;

import java.util.List;

public class OThumVideoView extends LinearLayout{

	/**
	 * Passed through unchanged to every onItemClick call.
	 */
	int jsonType;
	ItemClickListener itemClickListener;
	LayoutInflater inflater;
	
	public OThumVideoView(Context context) {
		this(context, null);
	}
	public OThumVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public void init(){
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(getContext());
	}
	
	/**
	 * Removes the old children first, so each call replaces all content and an empty list leaves
	 * the view empty.
	 */
	public void setDatas(List<VideoStage> itemStages){
		removeAllViews();
		for (int i = 0; i < itemStages.size(); i++) {
			VideoStage videoStageBean = itemStages.get(i);
			final View groupView = inflater.inflate(R.layout.item_video_group, null);
			TextView groupName = (TextView) groupView.findViewById(R.id.video_group_name_tv);
			// The icon cycles through six drawables by group index: group 0 gets video_num_1,
			// group 5 gets video_num_6 and group 6 gets video_num_1 again. If no drawable has that
			// name, getIdentifier returns 0 and no left icon is set.
			groupName.setCompoundDrawablesWithIntrinsicBounds(
					getResources().getIdentifier("video_num_" + (i%6 + 1), "drawable", this.getContext().getPackageName()),
					0, 0, 0);
			groupName.setText(videoStageBean.getTitle());
			LinearLayout groupVideoLayout = (LinearLayout) groupView.findViewById(R.id.video_group);
			
			final List<VideoBean> videos = videoStageBean.getVideos();
			final int sizeVideos = videos.size();
			// The row count is the number of videos divided by three, rounded up: 7 videos give 3
			// rows, 6 give 2 and 0 give none.
			int rowCount = sizeVideos / 3;
			if (sizeVideos % 3 != 0) {
				rowCount++;
			}
			//外层的是每一节的，是在三个布局里面循环
			//内层是具体的每个视频文件，要把视频文件放到三个布局里面
			for (int j = 0; j < rowCount; j++) {
				View threeVideoView = inflater.inflate(R.layout.item_video_three, null);
				// videoIndex runs from j*3 to the lesser of j*3+3 and sizeVideos, so with 7 videos
				// the last row holds only index 6.
				for (int videoIndex = j*3; videoIndex < sizeVideos && videoIndex < j*3+3; videoIndex++) {
					final VideoBean videoBean = videos.get(videoIndex);
					
					RelativeLayout thumdVideo = null;
					View thumdVideoImageView = null;
					// videoIndex % 3 picks the slot within the row. Only filled slots are made visible;
					// the others keep the visibility the layout gives them.
					switch (videoIndex % 3) {
					case 0:
						thumdVideo = (RelativeLayout) threeVideoView.findViewById(R.id.thumd_video_item_1);
						break;
					case 1:
						thumdVideo = (RelativeLayout) threeVideoView.findViewById(R.id.thumd_video_item_2);
						break;
					case 2:
					default:
						thumdVideo = (RelativeLayout) threeVideoView.findViewById(R.id.thumd_video_item_3);
						break;
					}
					thumdVideo.setVisibility(View.VISIBLE);
					
					
					// Inflated with no root, so its layout parameters come from the addView call
					// below.
					thumdVideoImageView = inflate(this.getContext(), R.layout.item_video_thumd_image, null);
					
					//配置视频缩略图
					ImageView thumdImageView = (ImageView) thumdVideoImageView.findViewById(R.id.item_video_thumd_image);
					
					final ProgressBar progressBar = (ProgressBar) thumdVideoImageView.findViewById(R.id.item_video_thumd_progress);
					
					// The thumbnail is loaded asynchronously from the video's thumb URL, and a
					// cache folder path is passed to the loader.
					ImageViewAsyncLoader.getInstance().setData(thumdImageView, videoBean.getThumb(), "Ladylady/Cache/img");
					
					
					// Inserted at child index 0, so it is drawn beneath whatever the slot's layout
					// already holds, and it fills the slot.
					thumdVideo.addView(thumdVideoImageView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
					
					// Passes the group index i and videoIndex, the video's index within the group, not its
					// slot position.
					thumdVideo.setOnClickListener(new ThumbClickListener(this, videoBean, progressBar, i, videoIndex));
				}
				
				// Every row is added, including a partly filled last row.
				groupVideoLayout.addView(threeVideoView);
			}
			
			addView(groupView);
		}
	}
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	/**
	 * Receives the clicked video, its group index, its index within the group, the tapped slot
	 * view and this view's jsonType.
	 */
	public interface ItemClickListener{
		void onItemClick(VideoBean videoBean, int stage, int id, View view, int jsonType);
	}
	public void setJsonType(int jsonType) {
		this.jsonType = jsonType;
	}
}
