/*
 * Converts dp to pixels with the display density and reads the screen width in pixels, both from
 * the Context's resources.
 */
package com.dalvotor.libslab.utils.common;

import android.content.Context;

/**
 * @ClassName: Density
 * @Description:屏幕密度相关
 */
public class Density {

	/**
	 * @Description: dp转px（四舍五入）
	 */
	public static int dip2px(Context context, float dpValue) {
		// Adding 0.5 before the int cast rounds to nearest for positive values: 3dp at density 1.5
		// gives 4.5 + 0.5 = 5px.
		return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * @Description: 屏幕宽度（px）
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
