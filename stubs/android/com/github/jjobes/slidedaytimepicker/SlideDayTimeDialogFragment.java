// Stand-in for the SlideDayTimePicker library (com.github.jjobes.slidedaytimepicker): the picker's dialog.
package com.github.jjobes.slidedaytimepicker;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

/**
 * Layout slide_day_time_picker: a tab strip (slidingTabLayout, one custom_tab per page) over the
 * pages in viewPager (dayPicker from fragment_day, timePicker from fragment_time), then
 * cancelButton and okButton. OK reports the day as Calendar.DAY_OF_WEEK (days_array starts on
 * Sunday).
 */
public class SlideDayTimeDialogFragment extends DialogFragment implements View.OnClickListener {

	private SlideDayTimeListener listener;
	private NumberPicker dayPicker;
	private TimePicker timePicker;
	private View[] pages;

	static SlideDayTimeDialogFragment newInstance(SlideDayTimeListener listener, int day, int hour, int minute,
			boolean is24HourTime) {
		SlideDayTimeDialogFragment fragment = new SlideDayTimeDialogFragment();
		fragment.listener = listener;
		Bundle args = new Bundle();
		args.putInt("day", day);
		args.putInt("hour", hour);
		args.putInt("minute", minute);
		args.putBoolean("is24HourTime", is24HourTime);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.slide_day_time_picker, container, false);
		Bundle args = getArguments();
		dayPicker = (NumberPicker) view.findViewById(R.id.dayPicker);
		dayPicker.setDisplayedValues(getResources().getStringArray(R.array.days_array));
		dayPicker.setMinValue(0);
		dayPicker.setMaxValue(6);
		dayPicker.setValue(args.getInt("day") - 1);
		timePicker = (TimePicker) view.findViewById(R.id.timePicker);
		timePicker.setIs24HourView(args.getBoolean("is24HourTime"));
		timePicker.setCurrentHour(args.getInt("hour"));
		timePicker.setCurrentMinute(args.getInt("minute"));
		pages = new View[] { dayPicker, timePicker };
		LinearLayout tabs = (LinearLayout) view.findViewById(R.id.slidingTabLayout);
		int[] titles = { R.string.tab_day, R.string.tab_time };
		for (int i = 0; i < titles.length; i++) {
			View tab = inflater.inflate(R.layout.custom_tab, tabs, false);
			((TextView) tab.findViewById(R.id.tabText)).setText(titles[i]);
			tab.setTag(i);
			tab.setOnClickListener(this);
			tabs.addView(tab);
		}
		// Tabs here switch pages by click only, hiding the page not chosen; the library keeps both
		// pages in a ViewPager that also pages by swipe.
		selectPage(0, tabs);
		view.findViewById(R.id.okButton).setOnClickListener(this);
		view.findViewById(R.id.cancelButton).setOnClickListener(this);
		return view;
	}

	private void selectPage(int index, LinearLayout tabs) {
		for (int i = 0; i < pages.length; i++) {
			pages[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
			tabs.getChildAt(i).setAlpha(i == index ? 1f : 0.5f);
		}
	}

	@Override
	public void onClick(View v) {
		if (R.id.okButton == v.getId()) {
			timePicker.clearFocus();
			listener.onDayTimeSet(dayPicker.getValue() + 1, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
			dismiss();
		} else if (R.id.cancelButton == v.getId()) {
			dismiss();
		} else {
			selectPage((Integer) v.getTag(), (LinearLayout) v.getParent());
		}
	}
}
