/*
 * Collects one day's body measurements, a note and up to two photos, then submits them as a new
 * diary entry. onCreate needs a "date" extra, which it keeps without dots in insertDate. It also
 * wires the input views and fills groupNames and childItems for the expandable "more" list, whose
 * rows getGroupView and getChildView build, with typed values kept in tipValues by row position.
 * On submit, onClick encodes the fields into a GET query for UrlResolver and also fills params,
 * the form map that uploadImage later sends with a base64 "image" entry. Photo picks return
 * through onActivityResult, which replaces pathes and bitmaps and passes the request code to the
 * handler.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.media.UtilsMedia;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.dalvotor.libslab.widget.OExpandableListView;
import com.dalvotor.libslab.widget.OLoadingDialog;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoteEditActivity extends NavigationActivity implements View.OnClickListener, OExpandableListView.OnGetViewListener{

	private List<String> groupNames = new ArrayList<>();
	/**
	 * Each row is {label, info flag, unit}: index 1 is "1" when the row shows an info icon, index
	 * 2 is the unit text shown beside the input.
	 */
	private List<List<String[]>> childItems = new ArrayList<>();
	/**
	 * Values of the extra rows, indexed by child position; sized in initMoreItems to the single
	 * group's row count and read at indexes 0 to 2 on submit.
	 */
	String[] tipValues;
	private OExpandableListView moreList;
	private String insertDate = "";

	private EditText data_weight, data_waist; // 体重，腰围
	private EditText data_breast, data_buttock; // 胸围，臀围
	private EditText note_mark; // 备注
	private TextView makenote_btn; // 发表
	ImageView note_img_1, note_img_2; // 照片1，2
	TextView hint;
	List<Bitmap> bitmaps;
	ArrayList<String> pathes = null;
	/**
	 * Form fields for the image upload; filled on each submit click and reused by uploadImage,
	 * which adds or replaces the "image" key.
	 */
	Map<String, String> params = new HashMap<>();// 待提交的参数

	private Handler handler = new SelectedImagesHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_edit);

		int col = getIntent().getIntExtra("column", -1);
		String date = getIntent().getStringExtra("date");
		findViewById(R.id.top_left_btn_iv).setOnClickListener(new BackToNoteClickListener(this));
		// An empty or missing date sends the user to NoteActivity and finishes this screen; with
		// no return here, the view setup below still runs.
		if (!UtilsString.isEmptyString(date)) {
			((TextView) findViewById(R.id.top_center_btn_text)).setText(date);
			// Every dot is removed, so "a.b.c" becomes "abc".
			insertDate = date.replace(".", "");
		}else{
			startActivity(new Intent(this, NoteActivity.class));
			finish();
		}
		Log.out("col=" + col + ",data=" + date);

		data_weight = (EditText) findViewById(R.id.data_weight);
		data_waist = (EditText) findViewById(R.id.data_waist);
		data_breast = (EditText) findViewById(R.id.data_breast);
		data_buttock = (EditText) findViewById(R.id.data_buttock);
		note_mark = (EditText) findViewById(R.id.note_mark);
		makenote_btn = (TextView) findViewById(R.id.makenote_btn);
		note_img_1 = (ImageView) findViewById(R.id.note_img_1);
		note_img_2 = (ImageView) findViewById(R.id.note_img_2);
		hint = (TextView) findViewById(R.id.hint);
		
		makenote_btn.setOnClickListener(this);
		note_img_1.setOnClickListener(this);
		note_img_2.setOnClickListener(this);

		// The lists must be filled before load() hands them to the expandable list.
		initMoreItems();

		moreList = (OExpandableListView) findViewById(R.id.more);
		moreList.load(groupNames, childItems, this);
	}

	/**
	 * Builds the single "more" group with three rows, of which only the third has info flag "1";
	 * tipValues gets one null slot per row.
	 */
	private void initMoreItems() {

		// 填充组主题
		groupNames.add("更多");

		// 填充子主题和小标记

		List<String[]> grp0 = new ArrayList<>();
		grp0.add(new String[] { "腿围：", "0", "厘米" });
		grp0.add(new String[] { "锻炼时长：", "0", "分钟" });
		grp0.add(new String[] { "脂肪率：", "1", "%" });
		childItems.add(grp0);
		tipValues = new String[grp0.size()];
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent,
							 List<String> groupNames) {
		TextView tv;
		// The title TextView is stored as the view's tag, so findViewById runs only when a view is
		// first inflated.
		if (null == convertView) {
			convertView = LayoutInflater.from(this).inflate(R.layout.oexpandablelistview_groups, null, false);
			tv = (TextView) convertView.findViewById(R.id.l_father);
			convertView.setTag(tv);
		}else {
			tv = (TextView) convertView.getTag();
		}
		tv.setText(groupNames.get(groupPosition));

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent, List<List<String[]>> allStrArrays) {
		final ChildViewHolder holder;

		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(this).inflate(R.layout.oexpandablelistview_children, null, false);
			holder.tipTitle = (TextView) convertView.findViewById(R.id.sub_tip_1);
			holder.tipInfo = (ImageView) convertView.findViewById(R.id.sub_tip_info);
			holder.tipValue = (TextView) convertView.findViewById(R.id.sub_tip_2);
			holder.tipEdit = (EditText) convertView.findViewById(R.id.sub_tip_edit);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		// A new listener per bind carries the current childPosition, so a recycled EditText
		// reports focus for the row it now shows.
		holder.tipEdit.setOnFocusChangeListener(new SubTipFocusListener(this, childPosition));

		// Hidden first so a recycled view that showed the icon for the flagged row does not keep
		// it on another row.
		holder.tipInfo.setVisibility(View.GONE);

		holder.tipTitle.setText(allStrArrays.get(groupPosition).get(childPosition)[0]);
		holder.tipValue.setText(allStrArrays.get(groupPosition).get(childPosition)[2]);

		// Text is written only when a value is stored for this position; tipValues must have a
		// slot for every row the group has.
		if(!UtilsString.isEmptyString(tipValues[childPosition])){
			Log.out("sub_tip_edit[" + childPosition + "]=" + tipValues[childPosition]);
			holder.tipEdit.setText(tipValues[childPosition]);
		}

		// Column 1 is parsed as an int, so it must hold digits; with the rows from initMoreItems
		// only the third row shows the clickable info icon.
		if(1 == Integer.parseInt(allStrArrays.get(groupPosition).get(childPosition)[1])){
			holder.tipInfo.setVisibility(View.VISIBLE);
			holder.tipInfo.setOnClickListener(new HintClickListener(this));
		}

		return convertView;
	}

	private class ChildViewHolder {
		TextView tipTitle;
		TextView tipValue;
		EditText tipEdit;
		ImageView tipInfo;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.makenote_btn:

				try {
					// The dialog is shown before any check; the empty-input and encoding-failure
					// paths below dismiss it themselves.
					OLoadingDialog.getInstance().show(this);
					// Comma-joined snapshot used only for the log line; null entries of tipValues
					// appear as the text "null".
					String out = data_weight.getText() + "," +  data_breast.getText() + "," + data_waist.getText() + "," +  data_buttock.getText();
					if(null != tipValues){
						for(String value : tipValues){
							out += "," + value;
						}
					}

					Log.out("out=" + out + ",(null != sub_tip_edit):" + (null == tipValues ? false:true));

					String urlUserNameTag = "&username=";
					// The username value comes from the "uid" key of userInfo and the uid value
					// from the "puid" key.
					String urlUserName = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid"));
					String urlUserIdTag = "&uid=";
					String urlUserId = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"));

					String urlWeightTag = "&tizhong=";
					// UTF-8 URL encoding turns a space into "+" and leaves an empty field empty.
					String urlWeight = URLEncoder.encode(UtilsString.toString(data_weight.getText()), "UTF-8");
					String urlBreastTag = "&xiongwei=";
					String urlBreast = URLEncoder.encode(UtilsString.toString(data_breast.getText()), "UTF-8");
					String urlButtockTag = "&tunwei=";
					String urlButtock = URLEncoder.encode(UtilsString.toString(data_buttock.getText()), "UTF-8");
					String urlWaistTag = "&yaowei=";
					String urlWaist = URLEncoder.encode(UtilsString.toString(data_waist.getText()), "UTF-8");

					String urlLegTag = "&tuiwei=";
					// Empty extra rows are sent as "0", while empty main measurements are sent as
					// empty values.
					String urlLeg = URLEncoder.encode((UtilsString.isEmptyString(tipValues[0])) ? "0" : tipValues[0], "UTF-8");
					String urlExerciseTag = "&duanlianshichang=";
					String urlExercise = URLEncoder.encode((UtilsString.isEmptyString(tipValues[1])) ? "0" : tipValues[1], "UTF-8");
					String urlFatTag = "&zhifanglv=";
					String urlFat = URLEncoder.encode((UtilsString.isEmptyString(tipValues[2])) ? "0" : tipValues[2], "UTF-8");
					String urlMarkTag = "&beizhu=";
					String urlMark = URLEncoder.encode(UtilsString.toString(note_mark.getText()), "UTF-8");

					String methodTag = "mx_add_riji";// 方法
					params.put("do", methodTag + "_img_beta");
					params.put("username", urlUserName);
					params.put("uid", urlUserId);
					params.put("hospitalid", "7");
					params.put("phonetype", "android");
					params.put("appid", "26");
					params.put("insertdate", insertDate);

					// Each pair equals its bare tag only when the encoded value is empty, so the
					// message shows only when weight, waist, breast and buttock are all blank;
					// extra rows and the note do not count. Example: only weight "50" gives
					// "&tizhong=50", and the entry is sent.
					if ((urlWeightTag + urlWeight).equals("&tizhong=")
							&& (urlWaistTag + urlWaist).equals("&yaowei=")
							&& (urlBreastTag + urlBreast).equals("&xiongwei=")
							&& (urlButtockTag + urlButtock).equals("&tunwei=")) {

						showMessage("请先填写内容");
						OLoadingDialog.getInstance().dismiss();

					} else {

						// 构造出准备发布的日记信息
						String url = "http://app.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26&do=mx_add_riji"
								+ urlUserNameTag + urlUserName
								+ urlUserIdTag + urlUserId
								+ urlWeightTag + urlWeight + urlBreastTag + urlBreast + urlButtockTag + urlButtock
								+ urlWaistTag + urlWaist
								+ urlLegTag + urlLeg + urlExerciseTag + urlExercise + urlFatTag + urlFat
								+ urlMarkTag + urlMark + "&insertdate=" + insertDate;

						UrlResolver.getInstance().resolve(url, this, new DownloadDataTask(this, UrlResolver.getInstance()));
					}

				} catch (UnsupportedEncodingException e) {
					// Java requires every platform to support UTF-8, so this branch is not
					// expected to run; it still closes the dialog.
					Log.out(e);
					OLoadingDialog.getInstance().dismiss();
				}

				break;

			case R.id.note_img_1:
			case R.id.note_img_2:

				// Lists are created on the first photo tap; pathes goes to the picker along with a
				// limit of 2.
				if (null == bitmaps) {
					bitmaps = new ArrayList<>();
				}
				if (null == pathes) {
					pathes = new ArrayList<>();
				}
				// 实现图片选择
				UtilsMedia.getImageFrom(this, v, pathes, 2);

				break;
		}

	}

	/**
	 * Replaces any earlier "image" entry with the base64 text of b's JPEG bytes, then resolves url
	 * with an UploadPostTask; the other params entries are those put by the last submit click.
	 */
	void uploadImage(String url, Bitmap b) {
		if(params.containsKey("image")){
			params.remove("image");
		}
		params.put("image", UtilsMedia.bitmapToBase64(UtilsMedia.bitmap2Bytes_jpg(b)));
		UrlResolver.getInstance().resolve(url, this, new UploadPostTask(this, UrlResolver.getInstance(), url));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The request code is compared with the two photo view ids, and results are taken only for
		// those and only on RESULT_OK.
		if (resultCode == RESULT_OK && (R.id.note_img_1 == requestCode || R.id.note_img_2 == requestCode)) {
			// Both lists are replaced by the picker result rather than appended to; the request
			// code then goes to the handler as an empty message.
			pathes = UtilsMedia.onActivityResultForImagePath(getContentResolver(), data);
			bitmaps = UtilsMedia.onActivityResultForImage(this, data, 2);

			// 发送空消息
			handler.sendEmptyMessage(requestCode);
		}
	}

}
