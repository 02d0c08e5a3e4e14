/*
 * A ListView that measures its height with AT_MOST and a very large limit, so the list reports the
 * combined height of its rows rather than scrolling them; the width spec passes through unchanged.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AppListView extends ListView {

	public AppListView(Context context) {
		this(context, null);
	}
	public AppListView(Context context, AttributeSet attrs) {
		this(context, attrs,-1);
	}
	public AppListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
	/**
	 * A MeasureSpec keeps its mode in the top two bits and the size in the lower 30, so shifting
	 * MAX_VALUE right by two gives the largest size that fits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//设置控件测量的大小
		/**
		 * Integer.MAX_VALUE >> 2  测量规格中尺寸部分能容纳的最大数值
		 * MeasureSpec.AT_MOST限制自己的最大的值
		 */
		//实际上只用设置高度就可以了，宽度不变化
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
