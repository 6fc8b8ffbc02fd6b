/*
 * RecyclerView that answers the Pullable questions from scroll state cached in onScrolled and from
 * an item count the caller must pass to setSize. Only a LinearLayoutManager updates that state.
 * Before the first scroll both position flags start true while visibleCount is 0, so
 * getChildAt(-1) yields null and canPullUp returns false until a scroll has happened.
 */
package com.dalvavio.ewash.view.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class PullableRecyclerView extends RecyclerView implements Pullable{

	private boolean refreshEnabled = true;
	private boolean loadEnabled = true;
	private boolean firstItemAtTop = true;
	private boolean atBottom = true;
	private int lastVisiblePosition = 0;
	private int visibleCount = 0;
	private int itemCount;
	private Context context;
	private boolean initialized;
	public PullableRecyclerView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PullableRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	public void init(){
		initialized = true;
		
	}
	
	@Override
	public boolean canPullDown() {
		if(refreshEnabled){
			if (itemCount == 0) {
				return true;
			} else if (firstItemAtTop 
					&& (getChildAt(0)==null ||getChildAt(0).getTop() >= 0) ) {
				return true;
			}
		}
		return false;
		
	}

	@Override
	public boolean canPullUp() {
		// Pull-up needs loading on, at least 10 items, the last item visible, and a child present
		// at index visibleCount minus 1.
		if(loadEnabled && itemCount>=10 && atBottom && getChildAt(visibleCount-1)!=null){
			
			return true;
		}
		return false;
			
	}
	
	public void setSize(int size){
		this.itemCount = size;
	}
	
	public void setLoading(boolean enabled){
		loadEnabled = enabled;
	}
	
	public void setRefresh(boolean enabled){
		refreshEnabled = enabled;
	}

	public void setResultSize(int number) {
		
	}

	@Override
	public void onScrolled(int dx, int dy) {
		super.onScrolled(dx, dy);
		
		LayoutManager layoutManager =getLayoutManager();
		
		if(layoutManager instanceof LinearLayoutManager){
			LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
			visibleCount = linearLayoutManager.getChildCount();
			
			lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
			
			if(linearLayoutManager.findFirstVisibleItemPosition() == 0){
				firstItemAtTop = true;
			}else{
				firstItemAtTop = false;
			}
		
			// For example, itemCount 20 is at the bottom when position 19 is the last visible;
			// with no items the layout manager reports -1, which matches itemCount 0 minus 1.
			if(lastVisiblePosition == itemCount-1){
				atBottom = true;
			}else{
				atBottom = false;
			}
			
		}
	}
	
	
}
