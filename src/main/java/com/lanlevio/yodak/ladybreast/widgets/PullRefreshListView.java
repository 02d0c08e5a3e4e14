package com.lanlevio.yodak.ladybreast.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Density;

/**
 * ListView with a loading header and footer. A pull down at the top asks for the previous page,
 * a pull up at the bottom for the next one; a tap reports the row and the id under the finger.
 */
public class PullRefreshListView extends ListView {

	public interface PullListener {
		void onRefresh();

		void onLoadMore();

		/** position excludes the header; viewId is the deepest view with an id under the finger. */
		void onItemAction(int position, int viewId);
	}

	private PullListener listener;
	private TextView headerText, footerText;
	private float downX, downY;
	private boolean moved;
	private final int touchSlop, pullDistance;

	public PullRefreshListView(Context context) {
		this(context, null);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = Density.dip2px(context, 50);
		headerText = addLoadingView(context, "正在刷新...", true);
		footerText = addLoadingView(context, "正在加载...", false);
	}

	/**
	 * The text sits in a wrapper so that hiding it collapses the row; a GONE header row itself
	 * would keep its slot.
	 */
	private TextView addLoadingView(Context context, String text, boolean header) {
		LinearLayout wrapper = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		int pad = pullDistance / 4;
		tv.setPadding(pad, pad, pad, pad);
		tv.setVisibility(View.GONE);
		wrapper.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		if (header) {
			addHeaderView(wrapper, null, false);
		} else {
			addFooterView(wrapper, null, false);
		}
		return tv;
	}

	public void setPullListener(PullListener listener) {
		this.listener = listener;
	}

	/** Hides both loading indicators. */
	public void closeHeaderAndFoot() {
		headerText.setVisibility(View.GONE);
		footerText.setVisibility(View.GONE);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				moved = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
					moved = true;
				}
				break;
			case MotionEvent.ACTION_UP:
				float dy = ev.getY() - downY;
				if (dy > pullDistance && atTop()) {
					headerText.setVisibility(View.VISIBLE);
					listener.onRefresh();
				} else if (-dy > pullDistance && atBottom()) {
					footerText.setVisibility(View.VISIBLE);
					listener.onLoadMore();
				} else if (!moved) {
					reportTap(ev.getX(), ev.getY());
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * The collapsed header and footer are not laid out when a row touches the edge (setSelection(1),
	 * or rows that fill the list), so the first and last rows count.
	 */
	private boolean atTop() {
		return getFirstVisiblePosition() <= getHeaderViewsCount()
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	private boolean atBottom() {
		return getLastVisiblePosition() >= getCount() - 1 - getFooterViewsCount() && (getChildCount() == 0
				|| getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom());
	}

	private void reportTap(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (y >= row.getTop() && y < row.getBottom()) {
				int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
				int id = idAt(row, x - row.getLeft(), y - row.getTop());
				// The loading header and footer have no id, so they report nothing.
				if (id != View.NO_ID) {
					listener.onItemAction(position, id);
				}
				return;
			}
		}
	}

	/**
	 * Id of the deepest visible view with an id under (x, y), given in v's own coordinates;
	 * View.NO_ID when none has one.
	 */
	static int idAt(View v, float x, float y) {
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				float cx = x + group.getScrollX() - child.getLeft();
				float cy = y + group.getScrollY() - child.getTop();
				if (child.getVisibility() == View.VISIBLE && cx >= 0 && cy >= 0
						&& cx < child.getWidth() && cy < child.getHeight()) {
					int id = idAt(child, cx, cy);
					if (id != View.NO_ID) {
						return id;
					}
				}
			}
		}
		return v.getId();
	}
}
