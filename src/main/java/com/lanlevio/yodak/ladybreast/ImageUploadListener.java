/*
 * Handles the reply to each image upload and drives a serial upload queue held in the owner's
 * activity. The head bitmap is the one in flight, and each success removes it and starts the next,
 * until an empty queue ends in a jump to ChatActivity. The first successful reply also stores the
 * session value under "sid".
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.DownloadPost;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.dalvotor.libslab.widget.OLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadListener extends DownloadPost.OnDownloadedListenner
{
	final PhotoUploadCallback owner;
	
	ImageUploadListener(PhotoUploadCallback owner, DownloadPost caller)
	{
		// Qualified superclass call, needed because the listener type is an inner class of
		// DownloadPost.
		caller.super();
		this.owner = owner;
	}

	@Override
	public void onMessage(int type, String msg)
	{

		try
		{
			// Only TYPE_SUCCESS is parsed, with msg read as the path of a file holding the JSON reply.
			if(TYPE_SUCCESS == type)
			{
				final JSONObject jo = UtilsIO.getJsonObjectFromFile(msg);
				Log.out(jo);
				// A type other than 0 leaves the queue as it is, so no further upload starts.
				int resultCode = Integer.parseInt(UtilsString.toString(jo.get("type")));

				if(0 == resultCode)
				{
					if(!owner.activity.params.containsKey("sid"))
					{
						owner.activity.params.put("sid", jo.getString("data"));
						Log.out(jo.getString("data"));
					}

					owner.activity.bitmaps.remove(0);
					if (owner.activity.bitmaps.size() > 0)
					{
						owner.activity.uploadBitmap(owner.url, owner.activity.bitmaps.get(0));
					}
					Log.out("3 - bitmaps="+(3 - owner.activity.bitmaps.size()));
					if (owner.activity.bitmaps.size()== 0)
					{
						owner.activity.showMessage("发送完毕,正在跳转，如果没有跳转请手动返回");
						OLoadingDialog.getInstance().dismiss();
						Intent intent=new Intent(owner.activity, ChatActivity.class);
						owner.activity.startActivity(intent);
						owner.activity.finish();
					}
				}

			}
			else if(msg.equals("服务器错误，code=413"))
			{
				// With three images queued and the first rejected, size is 3, so 4 - 3 reports
				// image 1.
				owner.activity.showMessage("第"+(4-owner.activity.bitmaps.size())+"张图片太大了，无法上传");
				OLoadingDialog.getInstance().dismiss();
			}
			Log.out("msg="+msg);
		}
		catch(JSONException e)
		{
			Log.out(e);
			OLoadingDialog.getInstance().dismiss();
		}
	}
}
