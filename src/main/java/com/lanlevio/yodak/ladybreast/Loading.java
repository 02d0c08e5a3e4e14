/*
 * Shows a two-page guide in a ViewPager. Both pages are inflated once in onCreate and reused by
 * the adapter. A start control on the second page is handled by LoadingClickListener.
 * startActivity is overridden so that any launch from this screen has no transition animation.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvotor.libslab.utils.common.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 指南页
 * 
 */
public class Loading extends NavigationActivity {


	ViewPager viewPager; // viewpager对象
	List<View> pages; // 装引导页视图的集合
	

	/**
	 * Prevent animation
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(0, 0);
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, the same order NoteActivity uses.
		setContentView(R.layout.loading);
		super.onCreate(savedInstanceState);


		viewPager = (ViewPager)this.findViewById(R.id.viewPage);

		// 获取LayoutInflater对象加载视图
		LayoutInflater inflater = getLayoutInflater();
		View firstPage = inflater.inflate(R.layout.loading_1, null);
		View secondPage = inflater.inflate(R.layout.loading_2, null);

		// start_action is looked up on the second page only, so only that page can leave the
		// guide.
		View start = secondPage.findViewById(R.id.start_action);
		
		start.setOnClickListener(new LoadingClickListener(this));

		pages = new ArrayList<View>();
		pages.add(firstPage);
		pages.add(secondPage);

		viewPager.setAdapter(new GuidePagerAdapter());
	}



	/**
	 * The adapter returns the page view itself as the page key, which makes the identity test in
	 * isViewFromObject correct. destroyItem removes the same stored view, so it can be added again
	 * when the user swipes back.
	 */
	class GuidePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pages.get(position));
			Log.out("destroyItem:" + position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(pages.get(position));
			Log.out("instantiateItem" + position);
			return pages.get(position);
		}

	}

}
