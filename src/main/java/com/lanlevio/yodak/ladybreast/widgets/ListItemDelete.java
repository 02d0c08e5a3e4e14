package com.lanlevio.yodak.ladybreast.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lanlevio.yodak.ladybreast.adapter.AlertListAdapter;

/**
 * Row whose first child fills its width; the other children (the delete button) wait to the
 * right of it and are revealed by scrolling the row left. ScrollListviewDelete drives the drag.
 */
public class ListItemDelete extends LinearLayout {

	public ListItemDelete(Context context) {
		this(context, null);
	}

	public ListItemDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		// First pass finds the row height, the second gives every child that height.
		for (int pass = 0; pass < 2; pass++) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = 0 == i ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
						: getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
								child.getLayoutParams().width);
				int childHeight = 0 == pass
						? getChildMeasureSpec(heightMeasureSpec, 0, ViewGroup.LayoutParams.WRAP_CONTENT)
						: MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
				child.measure(childWidth, childHeight);
				height = Math.max(height, child.getMeasuredHeight());
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	/** Width of everything after the first child: how far the row scrolls when open. */
	int getMaxScroll() {
		int w = 0;
		for (int i = 1; i < getChildCount(); i++) {
			w += getChildAt(i).getMeasuredWidth();
		}
		return w;
	}

	/** Shows the delete button, closing any other open row first. */
	void open() {
		if (AlertListAdapter.currentItem != this) {
			AlertListAdapter.dismissCurrent();
		}
		AlertListAdapter.currentItem = this;
		scrollTo(getMaxScroll(), 0);
	}

	/** Closes the row: the content scrolls back and the delete button is hidden. */
	public void reset() {
		scrollTo(0, 0);
	}
}
