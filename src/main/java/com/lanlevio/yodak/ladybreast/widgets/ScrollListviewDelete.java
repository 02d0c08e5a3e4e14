/*
 * Intercepts each touch in dispatchTouchEvent before the ListView sees it. DOWN records the start
 * point, the ListItemDelete under the finger and its scroll. MOVE turns a mostly horizontal drag
 * past the touch slop into a scroll of that row. UP snaps the row open or shut, or reports a tap.
 * AlertListAdapter.currentItem, shared with ListItemDelete.open, lets only one row stay open.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.lanlevio.yodak.ladybreast.adapter.AlertListAdapter;

/**
 * List of ListItemDelete rows. A horizontal drag opens or closes the row under the finger; a
 * plain tap reports the row and the id under the finger. Child click listeners still get their
 * taps.
 */
public class ScrollListviewDelete extends ListView {

	public interface ItemActionListener {
		void onItemAction(int position, int viewId);
	}

	private ItemActionListener itemActionListener;
	private final int touchSlop;
	private float downX, downY;
	private boolean moved, dragging;
	private int startScroll;
	private ListItemDelete item;

	public ScrollListviewDelete(Context context) {
		this(context, null);
	}

	public ScrollListviewDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setItemActionListener(ItemActionListener listener) {
		itemActionListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float x = ev.getX(), y = ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				moved = false;
				dragging = false;
				int position = pointToPosition((int) x, (int) y);
				// pointToPosition counts from the adapter start, so subtracting the first visible
				// position gives the child index.
				View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
				item = row instanceof ListItemDelete ? (ListItemDelete) row : null;
				// Touching anywhere but the open row closes it.
				if (AlertListAdapter.currentItem != item) {
					AlertListAdapter.dismissCurrent();
				}
				// startScroll lets a drag on a row that is already open start from its open
				// offset.
				startScroll = null == item ? 0 : item.getScrollX();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = x - downX;
				if (!moved && (Math.abs(dx) > touchSlop || Math.abs(y - downY) > touchSlop)) {
					moved = true;
					// This is decided once per gesture: if the first move past the slop is mostly
					// vertical, the row never moves and the list scrolls.
					if (null != item && Math.abs(dx) > Math.abs(y - downY)) {
						dragging = true;
						// The list and the row's buttons stop following this gesture.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.dispatchTouchEvent(cancel);
						cancel.recycle();
					}
				}
				if (dragging) {
					// Example: with maxScroll 120 and the row closed (startScroll 0), a finger 60
					// px left (dx −60) gives 60; 200 px left is clamped to 120.
					int scroll = (int) (startScroll - dx);
					item.scrollTo(Math.max(0, Math.min(item.getMaxScroll(), scroll)), 0);
					// Returning true without calling super keeps the list from scrolling while the
					// row moves.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					// Snaps at half the button width: with maxScroll 120, 61 opens the row and 60
					// closes it.
					if (item.getScrollX() > item.getMaxScroll() / 2) {
						item.open();
					} else {
						item.reset();
					}
					return true;
				}
				if (!moved && null != item) {
					int id = PullRefreshListView.idAt(item, x - item.getLeft(), y - item.getTop());
					if (id != View.NO_ID) {
						itemActionListener.onItemAction(getPositionForView(item) - getHeaderViewsCount(), id);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					item.reset();
					return true;
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
