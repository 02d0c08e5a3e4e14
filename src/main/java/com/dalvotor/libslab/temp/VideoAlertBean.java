/*
 * Immutable value object for one workout reminder: the constructor sets all five fields once and
 * the getters return them unchanged. The checked flag is kept as the string "true" or "false", not
 * a boolean, and week uses Calendar numbering.
 */
package com.dalvotor.libslab.temp;

/**
 * @ClassName: VideoAlertBean
 * @Description:锻炼提醒。week是Calendar.DAY_OF_WEEK（周日为1），time是"HH:mm"，isChecked是"true"或"false"，text是列表中显示的文字
 */
public class VideoAlertBean {
	private final int id;
	private final int week;
	private final String time;
	/**
	 * A string, so callers compare it with "true" rather than testing it as a boolean.
	 */
	private final String isChecked;
	private final String text;

	public VideoAlertBean(int id, int week, String time, String isChecked, String text) {
		this.id = id;
		this.week = week;
		this.time = time;
		this.isChecked = isChecked;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public int getWeek() {
		return week;
	}

	public String getTime() {
		return time;
	}

	public String isChecked() {
		return isChecked;
	}

	public String getText() {
		return text;
	}
}
