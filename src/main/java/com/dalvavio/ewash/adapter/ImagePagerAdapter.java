/*
 * Shows a fixed list of prepared views as ViewPager pages; each page object is the view itself,
 * added on creation and removed on destroy, so isViewFromObject matches by identity.
 */
package com.dalvavio.ewash.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 图片页面适配器
 */
public class ImagePagerAdapter extends PagerAdapter {

    private List<View> views = null;

    public ImagePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(views.get(position % views.size()), 0);
        return views.get(position % views.size());
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position % views.size()));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
