/*
 * Refreshes the editor's three image previews whenever a message arrives, using the bitmaps list
 * held by ChatEiditActivity, and updates the hint with how many of the three slots are used. Each
 * filled slot makes the next slot visible so the user can add another image.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvotor.libslab.utils.common.Log;

class ChatEditHandler extends Handler {

	final ChatEiditActivity activity;

	ChatEditHandler(ChatEiditActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Nothing changes until at least one image path has been chosen; the message's own content
		// is never read.
		if(activity.imagePaths!=null&&activity.imagePaths.size()!=0)
		{
			Log.out("bitmaps.size()="+activity.bitmaps.size());
			if(activity.bitmaps.size()<1)
			{
				activity.shareImage2.setVisibility(View.GONE);
				activity.shareImage3.setVisibility(View.GONE);
			}else if(1==activity.bitmaps.size()) {
				activity.shareImage3.setVisibility(View.GONE);
			}
			if(activity.bitmaps.size()>0&&activity.bitmaps.get(0)!=null)
			{
				activity.shareImage1.setImageBitmap(activity.bitmaps.get(0));
				// Filling slot 1 reveals slot 2 as the place to pick the next image; with exactly
				// one bitmap, slot 3 stays hidden.
				activity.shareImage2.setVisibility(View.VISIBLE);
				activity.shareImage1.postInvalidate();
			}
			if(activity.bitmaps.size()>1&&activity.bitmaps.get(1)!=null)
			{
				activity.shareImage2.setImageBitmap(activity.bitmaps.get(1));
				activity.shareImage3.setVisibility(View.VISIBLE);
				activity.shareImage2.postInvalidate();
			}
			if(activity.bitmaps.size()>2&&activity.bitmaps.get(2)!=null)
			{
				activity.shareImage3.setImageBitmap(activity.bitmaps.get(2));
				activity.shareImage3.postInvalidate();
			}
			// Bitmaps past the third are removed from the end, so 5 entries become indexes 0 to 2
			// and later code sees at most three.
			if(activity.bitmaps.size()>3)
			{
				// 只取前三个
				for(int i=activity.bitmaps.size()-1;i>=3;i--)
				{
					activity.bitmaps.remove(i);
				}
			}
			activity.hintView.setText("已经选择"+(activity.bitmaps.size()<=3?activity.bitmaps.size():3)+"张，共可选3张");
		}
	}
}
