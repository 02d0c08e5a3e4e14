/*
 * Parses the diary reply that DiaryTask downloads and reports to the owner's DiaryCallback. When
 * the top-level type is 0, data is an array of arrays, and the first object of each inner array
 * becomes a ShareDetail. Any other type, or a missing type, is passed to onError as the whole JSON
 * text. JSON failures report the fixed parse-failure message. Only TYPE_SUCCESS is handled, so
 * other download states call neither callback method.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.bean.ShareDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiaryListener extends Download.OnDownloadedListenner {
	final DiaryTask owner;

	DiaryListener(DiaryTask owner, Download download) {
		download.super();
		this.owner = owner;
	}

	@Override
	public void onMessage(int type, String msg) {
		if (TYPE_SUCCESS == type) {
			try {
				List<ShareDetail> diary = new ArrayList<>();
				JSONObject jsonObj = UtilsIO.getJsonObjectFromFile(msg,
						null);
				// A reply without a type key is treated as an error and its raw JSON is handed to
				// onError.
				if (jsonObj.has("type")) {
					if (jsonObj.getInt("type") == 0) {
						JSONArray jsonArray = jsonObj.getJSONArray("data");
						// Each inner array contributes at most its first object; any further
						// objects in it are ignored.
						for (int n = 0; n < jsonArray.length(); n++) {
							JSONArray jsonArrayChild = jsonArray
									.getJSONArray(n);
							JSONObject jsonObject = jsonArrayChild
									.getJSONObject(0);
							// 字段数不为1时才是一条日记
							if (1 != jsonObject.length()) {
								// Every key below except zhifanglv is read with getInt or
								// getString, so one missing or mistyped key throws JSONException.
								// That drops the whole reply, not just this entry.
								ShareDetail shareDetail = new ShareDetail();
								shareDetail.setId(jsonObject.getInt("riji_id"));
								shareDetail.setLikes(jsonObject.getInt("tizhong"));
								shareDetail.setComments(jsonObject.getInt("xiongwei"));
								shareDetail.setViews(jsonObject.getInt("tunwei"));
								shareDetail.setType(jsonObject.getInt("yaowei"));
								shareDetail.setStatus(jsonObject.getInt("tuiwei"));
								// An empty or null body fat reads as 0.
								shareDetail.setScore((float) jsonObject.optDouble("zhifanglv", 0));
								shareDetail.setLevel(jsonObject.getInt("duanlianshichang"));
								shareDetail.setName(jsonObject.getString("created_time"));
								shareDetail.setTitle(jsonObject.getString("beizhu"));
								shareDetail.setCount(jsonObject.getInt("status"));
								shareDetail.setUrl(jsonObject.getString("delete_time"));
								shareDetail.setThumb(jsonObject.getString("uid"));
								shareDetail.setContent(jsonObject.getString("insertdate"));
								shareDetail.setPhoto(jsonObject.getString("pic_id"));
								shareDetail.setColor(jsonObject.getString("pic_name"));
								shareDetail.setExtra(jsonObject.getString("pic_thumb"));
								shareDetail.setRemark(jsonObject.getString("type"));
								diary.add(shareDetail);
							}
						}
						// An empty data array, or one whose first objects all have a single field,
						// yields an empty list and so onError rather than onLoaded.
						if (diary != null && diary.size() > 0) {
							owner.callback.onLoaded(diary);
						} else {
							owner.callback.onError("数据解析失败");
						}
					} else {
						Log.out("obj="+UtilsString.toString(jsonObj));
						owner.callback.onError(jsonObj.toString());
					}
				} else {
					owner.callback.onError(jsonObj.toString());
				}
			} catch (JSONException e) {
				Log.out(e);
				owner.callback.onError("数据解析失败");
			}
		}
	}

}
