/*
 * Adapter for OExpandableListView. Group and child counts and items come straight from the two
 * lists, and every row view is delegated to the listener, which receives the full list.
 */
package com.dalvotor.libslab.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * Adapter of OExpandableListView: counts come from the lists, views from the listener.
 */
final class OExpandableListAdapter extends BaseExpandableListAdapter {
	final List<String> groupNames;
	/**
	 * Holds one inner list per group, in the same order as groupNames; the lists are kept by
	 * reference.
	 */
	final List<List<String[]>> childItems;
	final OExpandableListView.OnGetViewListener listener;

	OExpandableListAdapter(List<String> groupNames, List<List<String[]>> childItems,
			OExpandableListView.OnGetViewListener listener) {
		this.groupNames = groupNames;
		this.childItems = childItems;
		this.listener = listener;
	}

	@Override
	public int getGroupCount() {
		return groupNames.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws when childItems has fewer entries than groupNames.
		return childItems.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupNames.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childItems.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds below returns false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids repeat across groups, since only the child position is used.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return listener.getGroupView(groupPosition, isExpanded, convertView, parent, groupNames);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		return listener.getChildView(groupPosition, childPosition, isLastChild, convertView, parent, childItems);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child click listeners receive all rows.
		return true;
	}
}
