/*
 * Makes a ViewPager appear endless by reporting Integer.MAX_VALUE pages and mapping each position
 * onto a small list of reused Views. A View asked for at a new position is detached from its
 * current parent before being added again.
 */
package com.dalvavio.ewash.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.List;

public class LoopPagerAdapter extends PagerAdapter {
	private List<View> views;
	
	public LoopPagerAdapter(List<View> views) {
		super();
		this.views = views;
	}

	@Override
	public int getCount() {
		// The huge count lets the user swipe in both directions for practical purposes when
		// started near the middle.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	/**
	 * Nothing is removed here; a View leaves the pager only when instantiateItem detaches it for
	 * reuse.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup vp, int position) {
		// With 3 views, position 7 maps to 7 % 3 = 1; an empty list throws ArithmeticException
		// here.
		position = position % views.size();
		// Java's remainder keeps the sign, so -1 % 3 is -1 and becomes 3 + -1 = 2.
		if (position < 0) {
			position = views.size() + position;
		}
		View view = views.get(position);
		ViewParent vp2 = view.getParent();
		// A View can have only one parent, and the same View is returned for many positions, so it
		// is removed first or addView would throw.
		if (vp2 != null) {
			ViewGroup parent = (ViewGroup) vp2;
			parent.removeView(view);
		}
		vp.addView(view);
		return view;
	}
}
