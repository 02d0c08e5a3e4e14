/*
 * Diary screen with a 5x7 calendar grid. onCreate sets today's label from
 * AdManager.getDateLabels("", 4)[1] and calls initDiaryViews. That method shows the week
 * navigation and measurement fields when SocialShareManager has a userInfo; otherwise it shows the
 * guest notes, with clickable areas and shortened column titles. Every onResume requests diary
 * data for that label with its dots removed. onLoaded passes the list to noteHandler as message 1.
 * indexOfEntry maps a day index to a position in noteEntries.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.bean.ShareDetail;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.DiaryRequest;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;

import java.util.ArrayList;
import java.util.List;

public class NoteActivity extends NavigationActivity implements
		DiaryRequest.DiaryCallback {

	@Override
	public void onCreate(Bundle b) {
		// The layout is set before super.onCreate, as in Loading.
		setContentView(R.layout.activity_note);
		super.onCreate(b);
		findViewById(R.id.top_left_btn_iv).setOnClickListener(
				new HomeClickListener(this));
		findViewById(R.id.top_right_btn_iv).setOnClickListener(itemClickListener);
		navDayView = findViewById(R.id.navday);		
		navDayView.setVisibility(View.GONE);		
		navDayView.setOnClickListener(itemClickListener);
		lastWeekText = (TextView) findViewById(R.id.lastweek);	
		todayText = (TextView) findViewById(R.id.today);		
		nextWeekText = (TextView) findViewById(R.id.nextweek);
		String[] lables = AdManager.getInstance().getDateLabels("", 4);
		// Element 1 of the labels is the displayed date; fillWeek and indexOfEntry later pass this
		// text back into getDateLabels.
		todayText.setText(lables[1]);
		initDiaryViews();
	}

	TextView lastWeekText, nextWeekText, todayText;
	TextView avgTitleText, weightText, breastText, waistText, buttockText;
	ImageView adImage;
	View navView, tabTitleView, tabBodyView, weekDataView, noteSayView,
			noteSay2View, navDayView;
	TextView[][] weekCells = new TextView[5][7];

	private void initDiaryViews() {
		tabBodyView = findViewById(R.id.tabbody);
		noteSayView = findViewById(R.id.note_say);
		noteSay2View = findViewById(R.id.note_say_2);
		avgTitleText = (TextView) findViewById(R.id.avg_tittle);
		weightText = (TextView) findViewById(R.id.data_weight);
		breastText = (TextView) findViewById(R.id.data_breast);
		waistText = (TextView) findViewById(R.id.data_waist);
		buttockText = (TextView) findViewById(R.id.data_buttock);

		// A null userInfo selects the guest layout; every visibility in the two branches is set
		// opposite to the other, so the screen shows one set or the other, never both.
		if (SocialShareManager.getInstance().userInfo != null) {
			lastWeekText.setVisibility(View.VISIBLE);
			nextWeekText.setVisibility(View.VISIBLE);
			tabBodyView.setVisibility(View.VISIBLE);
			noteSayView.setVisibility(View.GONE);
			noteSay2View.setVisibility(View.GONE);
			avgTitleText.setVisibility(View.VISIBLE);
			weightText.setVisibility(View.VISIBLE);
			breastText.setVisibility(View.VISIBLE);
			waistText.setVisibility(View.VISIBLE);
			buttockText.setVisibility(View.VISIBLE);
			lastWeekText.setOnClickListener(itemClickListener);
			nextWeekText.setOnClickListener(itemClickListener);
			breastText.setOnClickListener(itemClickListener);
			weightText.setOnClickListener(itemClickListener);
			waistText.setOnClickListener(itemClickListener);
			buttockText.setOnClickListener(itemClickListener);
			fillWeek(UtilsString.toString(todayText.getText()));
		} else {
			navView = findViewById(R.id.nav);
			tabTitleView = findViewById(R.id.tabtittle_with_body);
			weekDataView = findViewById(R.id.week_data);
			lastWeekText.setVisibility(View.INVISIBLE);
			nextWeekText.setVisibility(View.INVISIBLE);
			tabBodyView.setVisibility(View.GONE);
			noteSayView.setVisibility(View.VISIBLE);
			noteSay2View.setVisibility(View.VISIBLE);
			avgTitleText.setVisibility(View.GONE);
			weightText.setVisibility(View.GONE);
			breastText.setVisibility(View.GONE);
			waistText.setVisibility(View.GONE);
			buttockText.setVisibility(View.GONE);
			// set navView tabTitleView weekDataView
			// noteSayView onclick listener
			navView.setOnClickListener(itemClickListener);
			tabTitleView.setOnClickListener(itemClickListener);
			weekDataView.setOnClickListener(itemClickListener);
			noteSayView.setOnClickListener(itemClickListener);
			// Runs for i = 1 to 4 and cuts views tittle1 to tittle4 down to their first character;
			// substring(0, 1) throws if a title is empty.
			for (int i = 1; i < 5; i++) {
				TextView tWeek = (TextView) findViewById(getResources()
						.getIdentifier("tittle" + i, "id", getPackageName()));
				tWeek.setText(UtilsString.toString(tWeek.getText()).substring(
						0, 1));
			}
			fillWeek(UtilsString.toString(todayText.getText()));

		}
		adImage = (ImageView) findViewById(R.id.home_btn_ad);
		adImage.setOnClickListener(itemClickListener);
		String adPageName = "美丽日记广告图";
		AdManager.getInstance().showAd(this, adImage, adPageName);
	}

	/**
	 * Cells are looked up by resource name: row 2, col 3 resolves "t_2_3" and caches it in
	 * weekCells[1][2]. Views are searched only while a slot is null, and each call resets every
	 * cell to "--" and re-registers the listener. Only row 1 gets text, element 0 of
	 * getDateLabels(date, col) for col 1 to 7.
	 */
	final void fillWeek(String date) {

		for (int row = 1; row <= 5; row++) {
			for (int col = 1; col <= 7; col++) {
				int id = getResources().getIdentifier(
						"t_" + row + "_" + col, "id", getPackageName());
				if (weekCells[row - 1][col - 1] == null) {
					weekCells[row - 1][col - 1] = (TextView) findViewById(id);
				}
				weekCells[row - 1][col - 1].setText("--");
				weekCells[row - 1][col - 1]
						.setOnClickListener(itemClickListener);
				if (1 == row) {
					String[] tmp = AdManager.getInstance().getDateLabels(date,
							col);
					weekCells[row - 1][col - 1].setText(tmp[0]);
				}

			}
		}
	}

	/**
	 * Diary entries that indexOfEntry searches; it matches each entry's getContent against a
	 * dotless date.
	 */
	List<ShareDetail> noteEntries = new ArrayList<ShareDetail>();
	private Handler noteHandler;
	private View.OnClickListener itemClickListener;

	@Override
	protected void onResume() {

		// todayText was set in onCreate, so its label is available here; dots are stripped, for
		// example "12.34" becomes "1234", before the request.
		String date = UtilsString.toString(todayText.getText()).replace(".", "");
		DiaryRequest.requestDiary(this, date, this);
		setBottomBackground(R.id.navigation_bottom_note_off,
				R.drawable.navigation_bottom_note_on);
		// Marks the note tab as the selected bottom tab before super.onResume runs.
		selectedTabId = R.id.navigation_bottom_note_off;
		super.onResume();
	}

	/**
	 * For i > -1 it takes element 1 of getDateLabels(today, i), removes the dots and returns the
	 * first matching position in noteEntries as a string. A negative i or no match returns the
	 * string "false", so callers must compare strings, not parse numbers.
	 */
	String indexOfEntry(int i) {

		if (i > -1) {
			String[] tmp = AdManager.getInstance().getDateLabels(
					UtilsString.toString(todayText.getText()), i);
			String date = tmp[1].replace(".", "");
			for (int m = 0; m < noteEntries.size(); m++) {
				if (date.equals(noteEntries.get(m).getContent())) {
					return UtilsString.toString(m);
				}
			}
		}
		return "false";
	}

	/**
	 * The handler and listener are built in the constructor, before onCreate, so itemClickListener
	 * is already set when onCreate and initDiaryViews register it on views.
	 */
	public NoteActivity() {
		noteHandler = new WeekDataHandler(this);
		itemClickListener = new CalendarClickListener(this);
	}

	@Override
	public void onLoaded(List<ShareDetail> msgs) {
		// The list is not applied to views here; it goes to noteHandler as what = 1 with the list
		// in obj.
		Message msg = noteHandler.obtainMessage();
		msg.what = 1;
		msg.obj = msgs;
		noteHandler.sendMessage(msg);
	}

	@Override
	public void onError(String msg) {
		// Errors are only logged, so the grid keeps its "--" placeholders.
		Log.out("msg=" + msg);
	}
}
