package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.widget.OLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

class ChatEditDownloadListener extends Download.OnDownloadedListenner {

	final TextShareCallback task;

	ChatEditDownloadListener(TextShareCallback task, Download download){
		// This is an inner class of Download, bound to the given instance.
		download.super();
		this.task = task;
	}

	@Override
	public void onMessage(int status, String msg) {
		// Only TYPE_SUCCESS is handled, and msg is read as the path of a JSON file.
		switch (status) {
		case TYPE_SUCCESS:
			try {
				JSONObject json = UtilsIO.getJsonObjectFromFile(msg, null);
				int type = json.getInt("type");
				// Only type 0 continues. It stores data as sid for the next request. Other types
				// close the loading dialog with a failure message.
				if (type == 0) {
					String data = json.getString("data");
					task.activity.params.put("sid",data);
					if(task.activity.bitmaps!=null)
					{
						// While bitmaps remain, the first one is uploaded and the chain continues.
						// Otherwise the dialog closes and the app returns to the chat screen.
						if(task.activity.bitmaps.size()>0)
						{
							Log.out("3 - bitmaps="+(3 - task.activity.bitmaps.size()));
							// 上传图片,延续消息
							task.activity.uploadBitmap("http://api.example/mei/api/mei.php", task.activity.bitmaps.get(0));
						}else
						{
							// 跳转到首页面
							task.activity.showMessage("发送完毕,正在跳转，如果没有跳转请手动返回");
							OLoadingDialog.getInstance().dismiss();
							task.activity.startActivity(new Intent(task.activity, ChatActivity.class));
				            task.activity.finish();
						}
					}else
					{
						task.activity.showMessage("发送完毕,正在跳转，如果没有跳转请手动返回");
						OLoadingDialog.getInstance().dismiss();
						task.activity.startActivity(new Intent(task.activity, ChatActivity.class));
			            task.activity.finish();
					}
				} else {
					OLoadingDialog.getInstance().dismiss();
					task.activity.showMessage("发送失败，请稍后再试！");
				}
			} catch (JSONException e) {
				// A parse failure only closes the dialog. The screen stays open.
				Log.out(e);
				OLoadingDialog.getInstance().dismiss();
			}

			break;
		}
	}

}
