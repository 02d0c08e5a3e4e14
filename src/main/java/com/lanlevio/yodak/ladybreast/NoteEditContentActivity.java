/*
 * Edits an existing diary entry. onCreate needs a "date_NoteEditC" extra for the title and a
 * ShareDetail passed as the "NoteEditContentActivity" extra; showEntry copies that object's
 * getters into the eight text fields and loads the photos from its two URLs. The submit button,
 * wired only at the end of showEntry, encodes the fields into a GET query that names the entry by
 * riji_id and sends it through UrlResolver. The top-right button saves a screenshot and passes its
 * path to NoteShareActivity.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.media.UtilsMedia;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.dalvotor.libslab.utils.time.UtilsTime;
import com.lanlevio.yodak.ladybreast.bean.ShareDetail;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NoteEditContentActivity extends NavigationActivity implements View.OnClickListener{

	EditText data_weight, data_waist; // 体重，腰围
	EditText data_breast, data_buttock, data_leg, data_fat, data_time; // 胸围，臀围，腿围，脂肪率，锻炼时长
	EditText note_mark; // 备注

	ImageView note_img_1, note_img_2; // 照片1，2
	TextView makenote_btn; // 发表按钮

	/**
	 * Replaced in onCreate by the Serializable extra; showEntry reads it without a null check, so
	 * that extra must be present.
	 */
	ShareDetail noteData = new ShareDetail();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_edit_content);
		
		findViewById(R.id.top_left_btn_iv).setOnClickListener(this);
		String date = UtilsString.toString(getIntent().getStringExtra("date_NoteEditC"));
		// An empty date shows a message, goes back to NoteActivity and returns, so no view is
		// bound.
		if(UtilsString.isEmptyString(date)){
			showMessage("跳转失败，正在返回之前界面");
			startActivity(new Intent(this, NoteActivity.class));
			finish();
			return;
		}
		// Dots are removed and the rest is parsed with the yyyyMMdd format; elements 1, 2 and 3 of
		// the returned array become the year, month and day in the title.
		String[] dateFields = UtilsTime.millis2EyMdHms(UtilsTime.stringTime2Millis(date.replace(".", ""), UtilsTime.FORMAT.yyyyMMdd));
		((TextView) findViewById(R.id.top_center_btn_text)).setText(dateFields[1] + "年" + dateFields[2] + "月" + dateFields[3] + "日");
		findViewById(R.id.top_right_btn_iv).setOnClickListener(this);

		data_weight = (EditText) findViewById(R.id.data_weight);
		data_waist = (EditText) findViewById(R.id.data_waist);
		data_breast = (EditText) findViewById(R.id.data_breast);
		data_buttock = (EditText) findViewById(R.id.data_buttock);
		data_leg = (EditText) findViewById(R.id.data_leg);
		data_fat = (EditText) findViewById(R.id.data_fat);
		data_time = (EditText) findViewById(R.id.data_time);
		note_mark = (EditText) findViewById(R.id.note_mark);
		note_img_1 = (ImageView) findViewById(R.id.note_img_1);
		note_img_2 = (ImageView) findViewById(R.id.note_img_2);
		makenote_btn = (TextView) findViewById(R.id.makenote_btn);

		noteData = (ShareDetail) getIntent().getSerializableExtra("NoteEditContentActivity");

		showEntry();
	}

	/**
	 * Fields are filled from ShareDetail getters by position, not by name: weight from getLikes,
	 * waist from getType, breast from getComments, buttock from getViews, leg from getStatus, fat
	 * from getScore, time from getLevel and the note from getTitle.
	 */
	private void showEntry() {

		data_weight.setText(UtilsString.toString(noteData.getLikes()));
		data_waist.setText(UtilsString.toString(noteData.getType()));
		data_breast.setText(UtilsString.toString(noteData.getComments()));
		data_buttock.setText(UtilsString.toString(noteData.getViews()));
		data_leg.setText(UtilsString.toString(noteData.getStatus()));
		data_fat.setText(UtilsString.toString(noteData.getScore()));
		data_time.setText(UtilsString.toString(noteData.getLevel()));
		note_mark.setText(UtilsString.toString(noteData.getTitle()));
		// INVISIBLE keeps image 1's space in the layout, while GONE removes image 2 from it.
		note_img_1.setVisibility(View.INVISIBLE);
		note_img_2.setVisibility(View.GONE);

		// getColor and getExtra hold the image URLs; each is fetched only when non-empty, by its
		// own loader.
		if (!UtilsString.isEmptyString(noteData.getColor())) {
			UrlResolver.getInstance().resolve(noteData.getColor(), this, new FirstImageLoader(this, UrlResolver.getInstance()));
		}
		if(!UtilsString.isEmptyString(noteData.getExtra())){
			UrlResolver.getInstance().resolve(noteData.getExtra(), this, new SecondImageLoader(this, UrlResolver.getInstance()));
		}
		makenote_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.top_left_btn_iv:
				startActivity(new Intent(this, NoteActivity.class));
				finish();
				break;
			// The screen is saved as a PNG under a relative cache path; NoteShareActivity reads
			// that path and returns to NoteActivity when it is empty.
			case R.id.top_right_btn_iv:
				Log.out("分享按钮");
				String path = UtilsMedia.saveBitmap2png(UtilsMedia.takeScreenShot(this), "Ladylady/Cache/screenshot");
				startActivity(new Intent(this, NoteShareActivity.class).putExtra("path", path));
				finish();
				break;
			case R.id.makenote_btn:
				Log.out("提交修改");

				String urlUserNameTag = "&username=";
				String urlUserName = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid"));
				String urlUserIdTag = "&uid=";
				String urlUserId = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"));

				String urlWeightTag = "&tizhong=";
				String urlWeight = encodeQueryValue(UtilsString.toString(data_weight.getText()));
				String urlBreastTag = "&xiongwei=";
				String urlBreast = encodeQueryValue(UtilsString.toString(data_breast.getText()));
				String urlButtockTag = "&tunwei=";
				String urlButtock = encodeQueryValue(UtilsString.toString(data_buttock.getText()));
				String urlWaistTag = "&yaowei=";
				String urlWaist = encodeQueryValue(UtilsString.toString(data_waist.getText()));
				String UrlLegTag = "&tuiwei=";
				String UrlLeg = encodeQueryValue(UtilsString.toString(data_leg.getText()));
				String UrlFatTag = "&zhifanglv=";
				String UrlFat = encodeQueryValue(UtilsString.toString(data_fat.getText()));
				String UrlTimeTag = "&duanlianshichang=";
				String UrlTime = encodeQueryValue(UtilsString.toString(data_time.getText()));
				String UrlMarkTag = "&beizhu=";
				String UrlMark = encodeQueryValue(UtilsString.toString(note_mark.getText()));

				// riji_id names the entry being changed and comes from getId.
				String rijiTag = "&riji_id=";
				String rijiValue = UtilsString.toString(noteData.getId());

				String insertDataTag = "&insertdate=";
				// getContent supplies insertdate and is appended without encoding, unlike the
				// field values.
				String insertDate = noteData.getContent();

				String url = "http://app.example/mei/api/mei.php?do=mx_edit_riji&hospitalid=7&phonetype=android&appid=26" + urlUserNameTag + urlUserName + urlUserIdTag + urlUserId
						+ urlWeightTag + urlWeight + urlBreastTag + urlBreast + urlButtockTag + urlButtock
						+ urlWaistTag + urlWaist + UrlLegTag + UrlLeg + UrlFatTag + UrlFat
						+ UrlTimeTag + UrlTime + UrlMarkTag + UrlMark
						+ rijiTag + rijiValue + insertDataTag + insertDate;

				UrlResolver.getInstance().resolve(url, this, new ModifyDownloadTask(this, UrlResolver.getInstance()));

				break;
		}

	}

	/**
	 * Java requires every platform to support UTF-8, so the checked exception is rethrown
	 * unchecked instead of being handled at each call; "a b" encodes to "a+b".
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
