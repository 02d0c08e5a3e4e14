// Stand-in for the SlideDayTimePicker library (com.github.jjobes.slidedaytimepicker.SlideDayTimeListener): the picker's result.
package com.github.jjobes.slidedaytimepicker;

public abstract class SlideDayTimeListener {

	/**
	 * @param day Calendar.DAY_OF_WEEK of the chosen day (1 = Sunday)
	 * @param hour 0-23
	 */
	public abstract void onDayTimeSet(int day, int hour, int minute);
}
