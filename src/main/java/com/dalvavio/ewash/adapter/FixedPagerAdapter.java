/*
 * Serves a fixed, caller-supplied list of Views as ViewPager pages, where each page object is the
 * View itself. Pages are tagged with their index when added and removed from the pager when
 * destroyed.
 */
package com.dalvavio.ewash.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class FixedPagerAdapter extends PagerAdapter {
	/**
	 * The list is held by reference, so the page count follows changes the caller makes to it.
	 */
	private List<View> views;

	public FixedPagerAdapter(Context context, List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Works because instantiateItem returns the page View as its key object.
		return arg0 == arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE for every page makes ViewPager destroy and recreate all pages on
		// each notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView(((View) object));
	}

	/**
	 * Tags the page with its position and adds it to the pager.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		// The Integer tag lets code holding only the page View find which index it came from.
		views.get(position).setTag(Integer.valueOf(position));
		((ViewPager) container).addView(views.get(position));
		return views.get(position);
	}
}
