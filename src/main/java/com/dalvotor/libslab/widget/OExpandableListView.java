/*
 * Shows a two-level list whose group and child rows are built by a caller-supplied
 * OnGetViewListener. load wraps the group names, the per-group string-array children and the
 * listener in a new adapter and installs it. onMeasure swaps the height the parent allows for a
 * very large AT_MOST bound, so the list sizes itself to all of its rows instead of scrolling on
 * its own.
 */
package com.dalvotor.libslab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import java.util.List;

/**
 * @ClassName: OExpandableListView
 * @Description:可展开的列表，组和子项的视图由OnGetViewListener提供。高度随内容展开，可以放在ScrollView中
 */
public class OExpandableListView extends ExpandableListView {

	public OExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @Description: 加载数据
	 * @param groupNames
	 *            :组名
	 * @param childItems
	 *            :每组的子项
	 * @param listener
	 *            :提供视图
	 */
	public void load(List<String> groupNames, List<List<String[]>> childItems, OnGetViewListener listener) {
		// Each call builds a new adapter around the lists and listener as given.
		setAdapter(new OExpandableListAdapter(groupNames, childItems, listener));
	}

	/**
	 * Integer.MAX_VALUE >> 2 keeps the size inside the 30 bits a MeasureSpec holds for a size,
	 * because the top two bits carry the mode.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 按全部内容的高度测量
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}

	/**
	 * @ClassName: OnGetViewListener
	 */
	public interface OnGetViewListener {
		/**
		 * The whole group list is passed instead of one name, so the implementation looks up its
		 * group by groupPosition.
		 */
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent,
				List<String> groupNames);

		/**
		 * allStrArrays holds one list of string arrays per group; a child's data sits at
		 * groupPosition, then childPosition.
		 */
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent, List<List<String[]>> allStrArrays);
	}
}
