/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and load-more. initData
 * shares the records list with the adapter and requests page 1. A refresh clears the locally
 * stored records and resets to page 1, and load-more advances pageNo. isNetSuccess reads isRefresh
 * to decide whether to replace or append the list. It then hands each new record to recordManager,
 * tagged with the user name.
 */
package com.dalvavio.ewash.activity.recharge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.RechargeRecordAdapter;
import com.dalvavio.ewash.bean.RechargeRecord;
import com.dalvavio.ewash.bean.RechargeRecordRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.ERechargeRecordListBinding;
import com.dalvavio.ewash.manager.RechargeRecordManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.RechargeRecordTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.PullToRefreshLayout;
import com.dalvavio.ewash.view.PullToRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值记录
 * 
 */
@SuppressLint("InflateParams")
public class RechargeRecordActivity extends ZhdsActivity implements
		View.OnClickListener, TaskHandler.OnNetSuccessListener, OnRefreshListener {
	/**
	 * Backing list owned by this activity and shared with recordAdapter, so changes show after
	 * notifyDataSetChanged.
	 */
	private List<RechargeRecord> records;
	private RechargeRecordAdapter recordAdapter;
	/**
	 * One-based page sent as PAGE_NO, with a fixed PAGE_SIZE of 10.
	 */
	private int pageNo = 1;
	public TextView titleView;
	private LinearLayout backLayout;
	private ImageView backIcon;
	/**
	 * Tells isNetSuccess whether to clear the list and close the refresh indicator, or append and
	 * close load-more.
	 */
	private boolean isRefresh = false;
	private Button homeButton;
	private RechargeRecordManager recordManager;
	private ERechargeRecordListBinding binding;

	/**
	 * Reads the pageNo field at call time, so callers must update it before calling.
	 */
	private void requestRecords() {
		try {
			Map<String, Object> body = new HashMap<String, Object>();
			body.put("ACCOUNT_ID", UserManager.getUserCache(this).getAccountId());
			body.put("PAGE_NO", pageNo);
			body.put("PAGE_SIZE", 10);
			Reqhead reqhead = new Reqhead(3, 9);
			Map<String, Object> bodyMap = new HashMap<String, Object>();
			bodyMap.put("body", body);
			bodyMap.put("reqhead", reqhead);
			String jsonParams = GsonUtils.objectToJson(bodyMap);
			RechargeRecordTaskHandler record = new RechargeRecordTaskHandler(this);
			record.setMethod("post");
			record.setJsonParams(jsonParams);
			record.setUrl("https://api.example/ewash/mi/mainController/main");
			record.setListener(this);
			startRequest(1, getResources().getString(R.string.loading_data),
					record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_recharge_record_list);
	}

	/**
	 * 加载指定页的数据
	 * 
	 * @param pageNo
	 *            :要加载的页码
	 */
	public void loadPage(int pageNo) {
		// The argument is not read. The page sent is the pageNo field, which is why onLoadMore
		// increments the field first.
		requestRecords();
	}

	@Override
	public void onRefresh(PullToRefreshLayout view) {
		// Clears stored records before asking for page 1 again.
		recordManager.clearRecords();
		pageNo = 1;
		isRefresh = true;
		requestRecords();
	}

	@Override
	public void findViews() {
		titleView = (TextView) findViewById(com.dalvavio.ewash.R.id.title);
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		backIcon = (ImageView) findViewById(R.id.backIcon);
		homeButton = (Button) findViewById(R.id.homeButton);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout view) {
		pageNo++;
		isRefresh = false;
		loadPage(pageNo);
		// Closes the load-more indicator as soon as the request is queued. isNetSuccess closes it
		// again for pages after the first.
		view.loadMoreFinish(0);
	}

	@Override
	public void setListeners() {
		binding.recordList.setLongClickable(true);
		binding.recordList.setOnTouchListener(new SwipeBackListener(this));
		binding.recordList.setVerticalScrollBarEnabled(false);
		homeButton.setOnClickListener(this);
		binding.refreshLayout.setOnRefreshListener(this);
		findViewById(R.id.home).setOnClickListener(this);
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.back_normal);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.back_pressed);
				}
				return false;
			}
		});
	}

	@Override
	public void initData() {
		recordManager = new RechargeRecordManager(this);
		titleView.setText(getString(R.string.string_115));
		records = new ArrayList<RechargeRecord>();
		recordAdapter = new RechargeRecordAdapter(this, records,
				R.layout.layout_61);
		binding.recordList.setAdapter(recordAdapter);
		loadPage(pageNo);
	}

	@Override
	public void isErrorSuccess(Object result) {
		// On failure, closes whichever indicator is active with 1, where success uses 0.
		switch (binding.refreshLayout.getState()) {
		case 2:// 刷新中
			binding.refreshLayout.refreshFinish(1);
			break;
		case 4:// 加载中
			binding.refreshLayout.loadMoreFinish(1);
			break;
		default:
			break;
		}
	}

	@Override
	public void isNetSuccess(Object result) {
		if (result != null) {
			RechargeRecordRsp rsp = (RechargeRecordRsp) result;
			// A reply with no record list changes nothing and leaves any indicator open.
			if (rsp.getBody().getRechargeAccounts() != null) {
				List<RechargeRecord> queryRecords = rsp.getBody().getRechargeAccounts();
				if (isRefresh) {
					records.clear();
					binding.refreshLayout.refreshFinish(0);
				} else {
					if (pageNo > 1) {
						binding.refreshLayout.loadMoreFinish(0);
					}
				}
				records.addAll(queryRecords);
				// Passes the total and the page count. Example: after page 3 with 5 new rows, that
				// is 25 and 5.
				binding.recordList.updateFooter(records.size(), queryRecords.size());
				recordAdapter.notifyDataSetChanged();
				// Tags and stores only the newly received records, after the adapter has been
				// refreshed.
				for (RechargeRecord record : queryRecords) {
					record.setIdentify(UserManager.getUserName(this));
					recordManager.addRecord(record);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		Intent intent;
		switch (id) {
		case R.id.backLayout:
			onDestroy();
			break;
		case R.id.homeButton:
			// Closes this screen and broadcasts com.homeUiUpdate.state with homeFragmentLayoutId 3
			// for the home UI.
			onDestroy();
			intent = new Intent();
			intent.putExtra("homeFragmentLayoutId", 3);
			intent.setAction("com.homeUiUpdate.state");
			sendBroadcast(intent);
			break;
		}
	}
}
