/*
 * A Scroller that runs every scroll for the fixed duration field, whatever duration the caller
 * passes. bindToViewPager puts it into a ViewPager, so that pager's page changes animate at this
 * fixed speed.
 */
package com.dalvavio.ewash.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class FixedSpeedScroller extends Scroller{
	
	private int duration = 1500; 
	
	public FixedSpeedScroller(Context c){
		super(c);
	}
	
	public void bindToViewPager(ViewPager viewPager){
		// Writes this instance into ViewPager's private mScroller field by reflection. If the
		// field is missing or inaccessible, the exception is only printed and the pager keeps its
		// own scroller.
		try {
			//通过反射替换ViewPager内部的Scroller
			Field mField = ViewPager.class.getDeclaredField("mScroller");
			mField.setAccessible(true);
			mField.set(viewPager, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
	@Override
	public void startScroll(int startX, int startY, int dx, int dy,
			int duration) {
		// The duration argument is discarded, and the 1500 ms field is used instead.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}
}
