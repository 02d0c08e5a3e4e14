// Stand-in for the SlideDayTimePicker library (com.github.jjobes.slidedaytimepicker.SlideDayTimePicker): a dialog to pick a weekday and a time.
package com.github.jjobes.slidedaytimepicker;

import android.support.v4.app.FragmentManager;

public class SlideDayTimePicker {

	private final Builder builder;

	private SlideDayTimePicker(Builder builder) {
		this.builder = builder;
	}

	/** Shows the dialog on the builder's FragmentManager. */
	public void show() {
		SlideDayTimeDialogFragment.newInstance(builder.listener, builder.initialDay, builder.initialHour,
				builder.initialMinute, builder.is24HourTime).show(builder.fragmentManager, "SlideDayTimePicker");
	}

	public static class Builder {
		final FragmentManager fragmentManager;
		SlideDayTimeListener listener;
		int initialDay = 1;
		int initialHour = 0;
		int initialMinute = 0;
		boolean is24HourTime = true;

		public Builder(FragmentManager fragmentManager) {
			this.fragmentManager = fragmentManager;
		}

		public Builder setListener(SlideDayTimeListener listener) {
			this.listener = listener;
			return this;
		}

		/** Calendar.DAY_OF_WEEK, 1 = Sunday. */
		public Builder setInitialDay(int day) {
			this.initialDay = day;
			return this;
		}

		public Builder setInitialHour(int hour) {
			this.initialHour = hour;
			return this;
		}

		public Builder setInitialMinute(int minute) {
			this.initialMinute = minute;
			return this;
		}

		public Builder setIs24HourTime(boolean is24HourTime) {
			this.is24HourTime = is24HourTime;
			return this;
		}

		public SlideDayTimePicker build() {
			return new SlideDayTimePicker(this);
		}
	}
}
