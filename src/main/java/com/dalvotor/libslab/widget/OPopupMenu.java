/*
 * Pops up a 160dp-wide list of strings below an anchor view in a PopupWindow and passes item
 * clicks straight to the caller's listener. One shared instance holds the current window. show
 * dismisses that window first, so this class has at most one menu open at a time.
 */
package com.dalvotor.libslab.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvotor.libslab.utils.common.Density;

import java.util.List;

/**
 * @ClassName: OPopupMenu
 * @Description:在控件下方弹出的文字菜单，同一时间只显示一个
 */
public class OPopupMenu {

	private static OPopupMenu instance = null;
	private PopupWindow popupWindow = null;

	private OPopupMenu() {
	}

	/**
	 * @Description: 实例获取
	 */
	public static synchronized OPopupMenu getInstance() {
		if (instance == null) {
			instance = new OPopupMenu();
		}
		return instance;
	}

	/**
	 * @Description: 在anchor下方显示菜单，点击菜单项交给listener
	 */
	public void show(Activity activity, View anchor, List<String> items, AdapterView.OnItemClickListener listener) {
		dismiss();
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(listener);
		// Focusable, outside-touchable and a set background together let a tap outside close the
		// window; nothing here closes it after an item click.
		popupWindow = new PopupWindow(listView, Density.dip2px(activity, 160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAsDropDown(anchor);
	}

	/**
	 * @Description: 关闭菜单，没有显示时什么都不做
	 */
	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		// Cleared even when not showing, so a window already closed by an outside tap is dropped
		// as well.
		popupWindow = null;
	}
}
