/*
 * Logs the thread count and converts integers from 0 to 9999 into Chinese numerals. It walks the
 * decimal digits left to right, pairing each digit with its place unit.
 */
package com.dalvotor.libslab.utils.common;

/**
 * @ClassName: Utils
 * @Description:常用工具
 */
public class Utils {
	private static final String[] DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
	private static final String[] UNITS = { "", "十", "百", "千" };

	/**
	 * @Description: 输出当前活动的线程数
	 */
	public static void countActiveThread() {
		Log.out("activeThreadCount=" + Thread.activeCount());
	}

	/**
	 * @Description: 阿拉伯数字转中文数字，例如 10→十，12→十二，20→二十，105→一百零五。0到9999，其余原样返回
	 */
	public static String num2String(int num) {
		// Digits are read from the decimal text, so UNITS.length (4) bounds the accepted length.
		String s = String.valueOf(num);
		if (num == 0) {
			return DIGITS[0];
		}
		if (num < 0 || s.length() > UNITS.length) {
			return s;
		}
		StringBuilder sb = new StringBuilder();
		// Marks a run of zeros; one 零 is written only when a nonzero digit follows, so 1000 gives
		// 一千 with no trailing zero.
		boolean zero = false;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			if (d == 0) {
				zero = true;
				continue;
			}
			if (zero) {
				sb.append(DIGITS[0]);
				zero = false;
			}
			// Unit index counts from the right, so for 105 the 1 takes 百 and the 5 takes none: 一百,
			// then 零, then 五.
			sb.append(DIGITS[d]).append(UNITS[s.length() - 1 - i]);
		}
		// 10到19读作“十…”而不是“一十…”
		if (num >= 10 && num < 20) {
			// Drops the leading 一, so 12 goes from 一十二 to 十二.
			sb.deleteCharAt(0);
		}
		return sb.toString();
	}
}
