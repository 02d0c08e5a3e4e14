/*
 * Converts between time strings, milliseconds and display text in the default time zone.
 * Locale.CHINA only sets the formatting symbols. pad makes two-digit fields for the split and
 * clock outputs.
 */
package com.dalvotor.libslab.utils.time;

import com.dalvotor.libslab.utils.common.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * @ClassName: UtilsTime
 * @Description:时间工具，都按本地时区
 */
public class UtilsTime {
	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus 1, so 1 (Sunday) maps to 周日.
	 */
	private static final String[] WEEK_WORDS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/**
	 * 时间字符串的格式
	 */
	public enum FORMAT {
		yyyyMMdd("yyyyMMdd");

		final String pattern;

		FORMAT(String pattern) {
			this.pattern = pattern;
		}
	}

	/**
	 * @Description: 按格式把时间字符串转成毫秒，例如("20160305", yyyyMMdd)是那天0点。解析失败返回0
	 */
	public static long stringTime2Millis(String time, FORMAT format) {
		try {
			// A new SimpleDateFormat is built on each call, so no formatter instance is shared
			// between threads.
			return new SimpleDateFormat(format.pattern, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			Log.out(e);
			return 0;
		}
	}

	/**
	 * @Description: 今天的某个24小时制时刻转成毫秒，例如("07:30", ":")是今天7点30分0秒
	 */
	public static long stringTime2Millis_clockIn24(String time, String separator) {
		// Pattern.quote makes the separator literal, so "." or "|" split correctly. A part that is
		// missing or not a number throws.
		String[] parts = time.split(java.util.regex.Pattern.quote(separator));
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		// Calendar is lenient by default, so "25:00" rolls over to 01:00 tomorrow.
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * @Description: 毫秒拆成{星期, 年, 月, 日, 时, 分, 秒}。星期按Calendar.DAY_OF_WEEK（周日为1），月、日、时、分、秒补足两位
	 */
	public static String[] millis2EyMdHms(long millis) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTimeInMillis(millis);
		return new String[] { String.valueOf(c.get(Calendar.DAY_OF_WEEK)),
				String.valueOf(c.get(Calendar.YEAR)), pad(c.get(Calendar.MONTH) + 1),
				pad(c.get(Calendar.DAY_OF_MONTH)), pad(c.get(Calendar.HOUR_OF_DAY)),
				pad(c.get(Calendar.MINUTE)), pad(c.get(Calendar.SECOND)) };
	}

	private static String pad(int value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}

	/**
	 * @Description: 星期的中文，1（周日）到7（周六）
	 */
	public static String getWeekWordChinese(int week) {
		// A week outside 1 to 7 throws ArrayIndexOutOfBoundsException.
		return WEEK_WORDS[week - 1];
	}

	/**
	 * @Description: 毫秒转成时钟格式，不到一小时为"mm:ss"，否则"H:mm:ss"
	 */
	public static String getDigitalClockFormatTime(long millis) {
		// Negative input is clamped to 0, giving "00:00". 3725000 ms gives s = 3725, which formats
		// as 1:02:05, while 65000 ms gives "01:05".
		long s = Math.max(0, millis / 1000);
		if (s >= 3600) {
			return s / 3600 + ":" + pad((int) (s / 60 % 60)) + ":" + pad((int) (s % 60));
		}
		return pad((int) (s / 60)) + ":" + pad((int) (s % 60));
	}
}
