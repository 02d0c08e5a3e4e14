/*
 * Null-tolerant string helpers: an emptiness test and a toString that maps null to "".
 */
package com.dalvotor.libslab.utils.string;

/**
 * @ClassName: UtilsString
 * @Description:字符串工具
 */
public class UtilsString {

	/**
	 * @Description: null或""时返回true
	 */
	public static boolean isEmptyString(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * @Description: 转为字符串，null时返回""（不会返回null）
	 */
	public static String toString(Object obj) {
		return obj == null ? "" : obj.toString();
	}
}
