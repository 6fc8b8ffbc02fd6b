/*
 * Lists the user's bike deposit records, ten per request, with pull-to-refresh and load-more.
 * requestRecords posts the current pageNo. onRefresh resets pageNo to 1 and sets isRefreshing so
 * the reply replaces the list, while onLoadMore advances pageNo so the reply is appended.
 * isNetSuccess and isErrorSuccess end the refresh layout's pull states, and the list footer is
 * updated from the total count and the size of the last page.
 */
package com.dalvavio.ewash.activity.zixingche;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.BikeDepositAdapter;
import com.dalvavio.ewash.bean.BikeYaJin;
import com.dalvavio.ewash.bean.BikeYaJinListRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.ZixingcheRecordListBinding;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.BikeYaJinRecordTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BikeYaJinRecordActivity extends ZhdsActivity implements View.OnClickListener, TaskHandler.OnNetSuccessListener, PullToRefreshLayout.OnRefreshListener {

	/**
	 * Created by bindLayout; setListeners, initData and both reply handlers reach the list and
	 * refresh layout through it.
	 */
	private ZixingcheRecordListBinding binding;
	
	/** The title. */
	private TextView titleView;

	/** The data. */
	private List<BikeYaJin> records;

	/** The adapter. */
	private BikeDepositAdapter adapter;

	/** The back layout. */
	private LinearLayout backLayout;

	/** The back icon. */
	private ImageView backIcon;

	/** The page no. */
	private int pageNo = 1;

	/** The is refreshing. */
	private boolean isRefreshing = false;

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#bindLayout()
	 */
	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.zixingche_record_list);
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#findViews()
	 */
	@Override
	public void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.page_back);
		backIcon = (ImageView) findViewById(R.id.back_icon);
		titleView = (TextView) findViewById(R.id.title);
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.view.PullToRefreshLayout.OnRefreshListener#onRefresh(com.dalvavio.ewash.view.PullToRefreshLayout)
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting to page 1 together with isRefreshing makes isNetSuccess clear the old records
		// before adding the reply.
		pageNo = 1;
		isRefreshing = true;
		requestRecords();
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.view.PullToRefreshLayout.OnRefreshListener#onLoadMore(com.dalvavio.ewash.view.PullToRefreshLayout)
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// pageNo is advanced before the request is sent, and isErrorSuccess does not change it
		// back.
		pageNo = pageNo + 1;
		isRefreshing = false;
		requestRecords();
		// Reports success to the layout right after the request starts, without waiting for the
		// reply.
		pullToRefreshLayout.loadMoreFinish(0);
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#setListeners()
	 */
	@Override
	public void setListeners() {
		binding.recordList.setLongClickable(true);
		binding.recordList.setOnTouchListener(new SwipeBackListener(BikeYaJinRecordActivity.this));
		binding.recordList.setVerticalScrollBarEnabled(false);
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.back_img);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.back2_img);
				}
				return false;
			}
		});
		// This activity receives both the refresh and the load-more callbacks.
		binding.refreshLayout.setOnRefreshListener(this);
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.activity.base.ZhdsActivity#initData()
	 */
	@SuppressLint("NewApi")
	@Override
	public void initData() {
		titleView.setText(getResources().getString(R.string.deposit_record));
		records = new ArrayList<BikeYaJin>();
		adapter = new BikeDepositAdapter(this, records, R.layout.bike_deposit_item);
		binding.recordList.setAdapter(adapter);
		// The first load has pageNo 1 and isRefreshing false, so isNetSuccess appends to the empty
		// list and ends no pull state.
		requestRecords();
	}

	/**
	 * Request records.
	 */
	private void requestRecords() {
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			// The account id comes from the cached user and the merchant area from the stored
			// business type. An exception from either lookup is caught below, and then no request
			// is sent.
			body.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
			body.put("MERCHANT_AREA_ID", UserManager.getBusinessType(this).getMerchantAreaId());
			body.put("PAGE_NO", pageNo);
			// With PAGE_SIZE 10, a load-more from page 2 sends PAGE_NO 3.
			body.put("PAGE_SIZE", 10);
			Reqhead reqhead = new Reqhead(3, 1205);
			Map<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("body", body);
			requestMap.put("reqhead", reqhead);
			String requestStr = GsonUtils.objectToJson(requestMap);
			BikeYaJinRecordTaskHandler taskHandler = new BikeYaJinRecordTaskHandler(this);
			taskHandler.setMethod("post");
			taskHandler.setJsonParams(requestStr);
			taskHandler.setUrl("https://server.example/ewash/mi/mainController/main");
			taskHandler.setListener(this);
			// Request type 1 is always used here; the reply handlers use isRefreshing and pageNo
			// rather than this value.
			startRequest(1, getResources().getString(R.string.loading), taskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener#isErrorSuccess(java.lang.Object)
	 */
	@Override
	public void isErrorSuccess(Object obj) {
		// state 2: refreshing, state 4: loading more; result 1 marks failure
		switch (binding.refreshLayout.getState()) {
		case 2:
			binding.refreshLayout.refreshFinish(1);
			break;
		case 4:
			binding.refreshLayout.loadMoreFinish(1);
			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.dalvavio.ewash.net.TaskHandler.OnNetSuccessListener#isNetSuccess(java.lang.Object)
	 */
	@Override
	public void isNetSuccess(Object obj) {
		// A null reply or a null list changes nothing, and any pull state in progress is left
		// unfinished.
		if (obj != null) {
			BikeYaJinListRsp rsp = (BikeYaJinListRsp) obj;
			if (rsp.getBody().getYaJinList() != null) {
				List<BikeYaJin> data = rsp.getBody().getYaJinList();
				// After a refresh, isRefreshing stays true until onLoadMore clears it, so the list
				// is cleared again only on the next refresh reply.
				if (isRefreshing) {
					records.clear();
					binding.refreshLayout.refreshFinish(0);
				} else if (pageNo > 1) {
					binding.refreshLayout.loadMoreFinish(0);
				}
				records.addAll(data);
				// For example, after page 1 returns 10 records and page 2 returns 4, the call
				// receives a total of 14 and a last-page size of 4.
				binding.recordList.updateFooter(records.size(), data.size());
				adapter.notifyDataSetChanged();
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.page_back: {
			// The back tap calls onDestroy directly, just as in the settings screen.
			this.onDestroy();
		}
			break;
		default:
			break;
		}
	}
}
