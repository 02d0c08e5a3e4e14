/*
 * Publishes a share post built from a screenshot plus optional text and photos. onCreate reads the
 * screenshot from the "path" extra into slot 0 of bitmaps and pathes and shows it. The two extra
 * image views open a picker with a limit of 3; its result replaces both lists and signals the
 * ShareHandler. Publishing fills params first, then sends a GET query when there is text, or else
 * uploads bitmaps.get(0) through uploadImage.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.media.UtilsMedia;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.dalvotor.libslab.widget.OLoadingDialog;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteShareActivity extends NavigationActivity implements View.OnClickListener{
	
	
	private EditText chatEt;
	ImageView shareImage2, shareImage3;
	TextView hint;
	List<Bitmap> bitmaps = new ArrayList<>();
	ArrayList<String> pathes = new ArrayList<>();
	/**
	 * Form fields for the image upload; filled on each publish click before uploadImage adds
	 * "image".
	 */
	Map<String,String> params = new HashMap<>();

	private Handler handler = new ShareHandler(this);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_share);
		
		findViewById(R.id.top_left_btn_iv).setOnClickListener(this);
		findViewById(R.id.top_right_btn_iv).setOnClickListener(this);

		String path = getIntent().getStringExtra("path");
		// Without a screenshot path the user goes back to NoteActivity, and onCreate stops.
		if(UtilsString.isEmptyString(path)){
			startActivity(new Intent(this, NoteActivity.class));
			finish();
			return;
		}
		Bitmap bitmap = UtilsIO.readImage2png(path);
		// Index 0 makes the screenshot the bitmap that publishing uploads when no text is entered.
		bitmaps.add(0, bitmap);
		pathes.add(path);
		((ImageView) findViewById(R.id.share_img_1)).setImageBitmap(bitmap);
		
		chatEt = (EditText) findViewById(R.id.chat_et);
		shareImage2 = (ImageView) findViewById(R.id.share_img_2);
		shareImage3 = (ImageView) findViewById(R.id.share_img_3);
		hint = (TextView) findViewById(R.id.hint);
		
		// 设置监听器
		shareImage2.setOnClickListener(this);
		shareImage3.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left_btn_iv:
				startActivity(new Intent(this, NoteActivity.class));
				finish();
				break;
			case R.id.top_right_btn_iv:
				Log.out("这里是发布按钮");

				String uid = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid"));
				String puid = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"));
				String share = chatEt.getText().toString();

				// Only the share text is encoded; uid and puid are appended as read, and area is
				// fixed to "-".
				String url_no_img = "http://app.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26&username=" + uid + "&uid=" + puid
						+ "&area=-&share=" + encodeQueryValue(share) + "&do=mx_add_share";

				params.put("username", uid);
				params.put("uid", puid);
				params.put("hospitalid", "7");
				params.put("phonetype", "android");
				params.put("appid", "26");
				params.put("do", "mx_add_share_img_beta");
				OLoadingDialog.getInstance().show(this);

				// Text takes priority: when share is non-empty, only the GET request is sent from
				// here and no image is uploaded.
				if (!UtilsString.isEmptyString(share)) {// 有文字

					UrlResolver.getInstance().resolve(url_no_img, this, new ShareDownloadTask(this, UrlResolver.getInstance()));

				} else if (bitmaps != null && bitmaps.size() > 0) {// 有图
					uploadImage("http://app.example/mei/api/mei.php", bitmaps.get(0));
					// Logs 3 minus the list size, where 3 is the limit passed to the picker.
					Log.out("3 - bitmaps=" + (3 - bitmaps.size()));
				} else {
					// Nothing to send, so the dialog shown above is closed here.
					showMessage("没有任何东西哦～");
					OLoadingDialog.getInstance().dismiss();
				}
				break;
			case R.id.share_img_2:
			case R.id.share_img_3:
				// 启动选取图片的activity
				UtilsMedia.getImageFrom(this, v, pathes, 3);

				break;
		}
		
	}

	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Replaces any "image" entry with the base64 text of b's JPEG bytes and resolves url with a
	 * NoteUploadTask, using the params set on the last publish click.
	 */
	void uploadImage(String url, Bitmap b) {
		if(params.containsKey("image")){
			params.remove("image");
		}
		params.put("image", UtilsMedia.bitmapToBase64(UtilsMedia.bitmap2Bytes_jpg(b)));
		UrlResolver.getInstance().resolve(url, this, new NoteUploadTask(this, UrlResolver.getInstance(), url));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes are the ids of the two extra image views; the picked paths and bitmaps
		// replace the lists, and the handler gets message 159.
		if (resultCode == RESULT_OK && (R.id.share_img_2 == requestCode || R.id.share_img_3 == requestCode)) {

			pathes = UtilsMedia.onActivityResultForImagePath(getContentResolver(), data);
			Log.out("pathes.size()=" + pathes.size());
			bitmaps = UtilsMedia.onActivityResultForImage(this, data, 3);
			handler.sendEmptyMessage(159);
			Log.out("handler");
			
		}
		
		
	}
}
