/*
 * Pages over a fixed list of prebuilt views. instantiateItem adds the view for a position to the
 * pager and returns that view as its key. destroyItem removes it again, and isViewFromObject
 * matches by identity.
 */
package com.elladex.calender.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 页面适配器: one page per view of the list.
 */
public class RegisterPagerAdapter extends PagerAdapter {

	private ArrayList<View> pageViews;

	public RegisterPagerAdapter(ArrayList<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		// The list must not be null.
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews.get(position);
		// A view can have only one parent, so destroyItem has to remove a page before the pager
		// adds it again.
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
