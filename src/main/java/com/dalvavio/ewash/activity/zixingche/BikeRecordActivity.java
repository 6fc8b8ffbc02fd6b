/*
 * Lists the user's past bike rides ten per page, with pull-to-refresh and load-more, and opens the
 * screen that matches a tapped ride's state. The refresh callbacks set pageNo and the refreshing
 * flag before each request; isNetSuccess reads them to decide whether to replace or extend the
 * list and which refresh state to finish. A finished ride (isFinish 1) opens its path; an ended
 * ride (isFinish 2) opens payment if unpaid (isPayment 0) or details if paid (isPayment 1).
 */
package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.BikeStatusAdapter;
import com.dalvavio.ewash.bean.BikeStatus;
import com.dalvavio.ewash.bean.BikeStatusListRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.ZixingcheRecordListBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BikeRecordTaskHandler;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BikeRecordActivity extends ZhdsActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TaskHandler.OnNetSuccessListener, PullToRefreshLayout.OnRefreshListener
{
	private ZixingcheRecordListBinding binding;
	
	private TextView titleView;
	private LinearLayout backLayout;
	private ImageView backIcon;
	
	private List<BikeStatus> bikeList;
	private BikeStatusAdapter recordAdapter;
	
	/**
	 * 1-based page sent as PAGE_NO; reset to 1 on refresh and increased by one on each load-more.
	 */
	private int pageNo = 1;
	
	//是否为刷新操作
	private boolean refreshing = false;
	
	@Override
	public void bindLayout()
	{
		binding = DataBindingUtil.setContentView(this, R.layout.zixingche_record_list);
	}
	
	@Override
	public void findViews()
	{
		backLayout = (LinearLayout) findViewById(R.id.page_back);
		backIcon = (ImageView) findViewById(R.id.back_icon);
		titleView = (TextView) findViewById(R.id.title);
	}
	
	@Override
	public void setListeners() 
	{
		binding.recordList.setLongClickable(true);
		// Swipe gestures on the list are handled by SwipeBackListener.
		binding.recordList.setOnTouchListener(new SwipeBackListener(this));
		binding.recordList.setVerticalScrollBarEnabled(false);
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				if (event.getActionMasked() == MotionEvent.ACTION_UP)
				{
					backIcon.setBackgroundResource(R.drawable.back);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
				{
					backIcon.setBackgroundResource(R.drawable.back2);
				}
				
				return false;
			}
		});
		binding.refreshLayout.setOnRefreshListener(this);
		binding.recordList.setOnItemClickListener(this);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void initData() 
	{
		titleView.setText(getResources().getString(R.string.bike_record_top));
		
		bikeList = new ArrayList<>();
		
		recordAdapter = new BikeStatusAdapter(this, bikeList, R.layout.zixingche_record_item);
		binding.recordList.setAdapter(recordAdapter);
		// The first page loads on open with pageNo 1 and refreshing false, so it is appended to
		// the empty list and no refresh state is finished.
		requestBikeRecords();
	}
	
	/**
	 * 自行车记录
	 */
	private void requestBikeRecords()
	{
		try
		{
			Map<String, Object> body = new HashMap<>();
			body.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
			body.put("PAGE_NO", pageNo);
			body.put("PAGE_SIZE", 10);
			
			Reqhead reqhead = new Reqhead(11, 1305);
			
			Map<String, Object> requestObj = new HashMap<>();
			requestObj.put("body", body);
			requestObj.put("reqhead", reqhead);
			String json = GsonUtils.objectToJson(requestObj);
			
			BikeRecordTaskHandler task = new BikeRecordTaskHandler(this);
			task.setMethod("post");
			task.setJsonParams(json);
			task.setUrl("https://api.example/ewash/mi/mainController/main");
			task.setListener(this);
			
			startRequest(1, getResources().getString(R.string.dialog_common_loading), task);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void isNetSuccess(Object obj)
	{
		if (obj != null)
		{
			BikeStatusListRsp rsp = (BikeStatusListRsp) obj;
			// A null bike list leaves both the list and the refresh layout's state unchanged.
			if (rsp.getBody().getBikeLists() != null)
			{
				List<BikeStatus> tmpList = rsp.getBody().getBikeLists();
				
				// A refresh replaces the list; a later page only finishes load-more before
				// appending; the initial load does neither.
				if (refreshing)
				{
					bikeList.clear();
					
					binding.refreshLayout.refreshFinish(0);
				} else if (pageNo > 1)
				{
					binding.refreshLayout.loadMoreFinish(0);
				}
				
				bikeList.addAll(tmpList);
				// The footer gets the total count and this batch's size, e.g. 20 and 3 after a
				// short third page.
				binding.recordList.updateFooter(bikeList.size(), tmpList.size());
				recordAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	public void isErrorSuccess(Object obj)
	{
		// On error, the layout finishes load-more in state 4 or refresh in state 2, each with
		// result 1; any other state is left as it is.
		switch (binding.refreshLayout.getState()) {
		case 4:
			binding.refreshLayout.loadMoreFinish(1);
			break;
		case 2:
			binding.refreshLayout.refreshFinish(1);
			break;
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		pageNo = 1;
		refreshing = true;
		requestBikeRecords();
	}
	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) 
	{
		pageNo ++;
		refreshing = false;
		requestBikeRecords();
		// Load-more is marked finished right away, before the reply arrives; isNetSuccess finishes
		// it again for pages above 1.
		pullToRefreshLayout.loadMoreFinish(0);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.page_back:
			
			onDestroy();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Taps on rows past the end of bikeList, such as a footer, are ignored.
		if (position < bikeList.size())
		{
			BikeStatus item = bikeList.get(position);
			// Only the listed combinations of isFinish and isPayment open a screen; any other
			// values do nothing.
			if (item.getIsFinish() == 1)
			{
				BikePathActivity.startBikePathActivity(this, item);
			} else if (item.getIsFinish() == 2)
			{
				if (item.getIsPayment() == 0)
				{
					BikePayActivity.startBikePayActivity(this, item);
				} else
				if (item.getIsPayment() == 1)
				{
					BikePathDetailsActivity.startBikePathDetailsActivity(this, item);
				}
			}
		}
	}
}
