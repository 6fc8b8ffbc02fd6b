/*
 * ListView that tells a pull container whether a pull-down refresh or a pull-up load may start,
 * and keeps a centered footer for empty and last-page messages. Every constructor builds the
 * footer first. updateFooter and setResultSize use a result count, with 10 as the full-page size,
 * to choose between two outcomes: show the footer and turn loading off, or remove the footer and
 * turn loading on. canPullUp then reads that loading flag.
 */
package com.dalvavio.ewash.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.utils.DensityUtils;

public class PullableListView extends ListView implements Pullable{

	private Context context;
	private boolean refreshEnabled = true;
	private boolean loadingEnabled = true;
	private LinearLayout footerView;
	private TextView footerText;
	
	
	public PullableListView(Context context) {
		super(context);
		this.context = context;
		initFooter();
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initFooter();
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initFooter();
	}

	/**
	 * For example, dataSize 25 with number 7 shows no_more_data and stops loading, while number 10
	 * or more, or a negative dataSize, removes the footer and re-enables loading.
	 */
	public void updateFooter(int dataSize,int number){
		if(dataSize == 0){
			footerView.setVisibility(View.VISIBLE);
			footerText.setText(getResources().getString(R.string.no_data));
			// The footer is added only when none is attached, so repeated calls never add it
			// twice.
			if(getFooterViewsCount()==0){
				this.addFooterView(footerView);
			}
			setLoading(false);
		}else if(dataSize>0 && number<10){
			footerView.setVisibility(View.VISIBLE);
			footerText.setText(getResources().getString(R.string.no_more_data));
			if(getFooterViewsCount()==0){
				this.addFooterView(footerView);
			}
			setLoading(false);
		}else{
			setLoading(true);
			if(footerView!=null && getFooterViewsCount()>0){
				this.removeFooterView(footerView);
			}
		}
	}
	
	@Override
	public boolean canPullDown() {
		// With refresh on, an empty list can be pulled; otherwise the first row must be visible
		// with its top not above the list's top edge.
		if(refreshEnabled){
			if (getCount() == 0) {
				return true;
			} else if (getFirstVisiblePosition() == 0
					&& getChildAt(0).getTop() >= 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean canPullUp() {
		// With loading on, an empty list can be pulled; otherwise the last row must be visible,
		// found at child index last minus first visible position, with its bottom within the
		// measured height.
		if(loadingEnabled){
			if (getCount() == 0) {
				// 没有item的时候也可以上拉加载
				return true;
			} else if (getLastVisiblePosition() == (getCount() - 1)) {
				// 滑到底部了
				if (getChildAt(getLastVisiblePosition() - getFirstVisiblePosition()) != null
						&& getChildAt(
								getLastVisiblePosition()
										- getFirstVisiblePosition()).getBottom() <= getMeasuredHeight())
					return true;
			}
		}
		
		return false;
	}
	
	public void initFooter(){
		footerView = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, DensityUtils.dip2px(context, 40));
		footerView.setOrientation(LinearLayout.HORIZONTAL);
		footerText = new TextView(context);
		footerText.setId(R.id.recycler_footer_text);
		footerText.setGravity(Gravity.CENTER);
		footerView.addView(footerText, params);
		footerView.setGravity(Gravity.CENTER);
		// The footer is attached at once but stays hidden until a result count decides its text.
		footerView.setVisibility(View.GONE);
		this.addFooterView(footerView);
	}
	
	public void resetFooterText(){
		footerText.setText("");
	}
	
	public void setLoading(boolean enabled){
		loadingEnabled = enabled;
	}
	
	public void setRefresh(boolean enabled){
		refreshEnabled = enabled;
	}
	
	/**
	 * Same rules as updateFooter with a single count: 0 shows no_data, 1 to 9 shows no_more_data,
	 * and anything else enables loading.
	 */
	public void setResultSize(int number){
		if(number == 0){
			footerView.setVisibility(View.VISIBLE);
			footerText.setText(getResources().getString(R.string.no_data));
			if(getFooterViewsCount()==0){
				this.addFooterView(footerView);
			}
			setLoading(false);
		}else if(number>0 && number<10){
			footerView.setVisibility(View.VISIBLE);
			footerText.setText(getResources().getString(R.string.no_more_data));
			if(getFooterViewsCount()==0){
				this.addFooterView(footerView);
			}
			setLoading(false);
		}else{
			setLoading(true);
			if(footerView!=null && getFooterViewsCount()>0){
				this.removeFooterView(footerView);
			}
		}
	}
}
