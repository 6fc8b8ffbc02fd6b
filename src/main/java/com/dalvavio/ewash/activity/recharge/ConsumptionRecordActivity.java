/*
 * Shows the user's consumption records ten per page. Pages are read from a local
 * ConsumptionRecordManager cache, and the server is asked only when the cache has nothing for that
 * page. Server replies are appended to records, shown through recordAdapter and written back to
 * the cache tagged with the user name, so later loads of that page can come from the cache. pageNo
 * and refreshing carry state between the pull-to-refresh callbacks, loadPage and isNetSuccess. A
 * refresh clears the cache and restarts at page 1, while load-more moves pageNo forward.
 */
package com.dalvavio.ewash.activity.recharge;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.ConsumptionRecordAdapter;
import com.dalvavio.ewash.bean.ConsumptionRecord;
import com.dalvavio.ewash.bean.ConsumptionRecordRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.databinding.ERechargeConsumptionRecordListBinding;
import com.dalvavio.ewash.manager.ConsumptionRecordManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.ConsumptionRecordTaskHandler;
import com.dalvavio.ewash.touch.SwipeBackListener;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.view.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsumptionRecordActivity extends ZhdsActivity implements
        View.OnClickListener, TaskHandler.OnNetSuccessListener, PullToRefreshLayout.OnRefreshListener {
    private ERechargeConsumptionRecordListBinding binding;
    private List<ConsumptionRecord> records;
    private ConsumptionRecordAdapter recordAdapter;
    private LinearLayout backLayout;
    private ImageView backIcon;
    private ConsumptionRecordManager recordCache;
    private TextView titleText;

    /**
     * Page to load. It starts at 1, onRefresh resets it and onLoadMore increments it.
     */
    private int pageNo = 1;
    /**
     * Set by onRefresh so the next server reply replaces the list rather than extending it. Only
     * onLoadMore clears it again.
     */
    private boolean refreshing = false;

    @Override
    public void bindLayout() {
        binding = DataBindingUtil.setContentView(this,
                R.layout.e_recharge_consumption_record_list);
    }

    /**
     * Asks for page pageNo, size 10, of the current account. The reply reaches isNetSuccess.
     */
    private void requestRecords() {
        try {
            Map<String, Object> bodyJSON = new HashMap<String, Object>();
            bodyJSON.put("ACCOUNT_ID", UserManager.getUserCache(this)
                    .getAccountId());
            bodyJSON.put("PAGE_NO", pageNo);
            bodyJSON.put("PAGE_SIZE", 10);

            Reqhead reqHeadJSON = new Reqhead(5, 1309);

            Map<String, Object> jsonParam = new HashMap<String, Object>();
            jsonParam.put("body", bodyJSON);
            jsonParam.put("reqhead", reqHeadJSON);

            String jsonParams = GsonUtils.objectToJson(jsonParam);

            ConsumptionRecordTaskHandler taskHandler = new ConsumptionRecordTaskHandler(
                    this);
            taskHandler.setMethod("post");
            taskHandler.setJsonParams(jsonParams);
            taskHandler.setUrl("https://server.example/ewash/mi/mainController/main");
            taskHandler.setListener(this);
            startRequest(1, getResources().getString(
                    R.string.loading_data), taskHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Loads a page from the local cache, falling back to the server when it is empty
    public void loadPage(int pageNo) {
        // Page size 10 matches PAGE_SIZE in requestRecords. A cache hit is appended directly, and
        // a miss or null result goes to the server.
        List<ConsumptionRecord> pageResult = recordCache.queryRecords(
                10, pageNo);

        if (pageResult != null && pageResult.size() > 0) {
            records.addAll(pageResult);

            // While refreshing, cached rows are appended without updating the footer or adapter.
            if (refreshing == false) {
                binding.recordList.updateFooter(records.size(),
                        pageResult.size());
                recordAdapter.notifyDataSetChanged();
            }
        } else {
            requestRecords();
        }
    }

    /**
     * Clearing the cache first forces page 1 to come from the server. isNetSuccess clears the list
     * when that reply arrives.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        recordCache.clearRecords();
        this.pageNo = 1;
        this.refreshing = true;
        requestRecords();
    }

    @Override
    public void findViews() {
        backLayout = (LinearLayout) findViewById(R.id.view_back);
        backIcon = (ImageView) findViewById(R.id.icon_back);
        titleText = (TextView) findViewById(R.id.text_title);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Moves to the next page and ends refresh mode. loadMoreFinish(0) is called at once,
        // before any server reply arrives; a server reply for page 2 or later calls it again.
        pageNo++;
        refreshing = false;
        loadPage(pageNo);
        pullToRefreshLayout.loadMoreFinish(0);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setListeners() {
        binding.recordList.setLongClickable(true);
        binding.recordList.setOnTouchListener(new SwipeBackListener(this));
        binding.recordList
                .setVerticalScrollBarEnabled(false);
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

        binding.refreshLayout
                .setOnRefreshListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        titleText.setText(getResources().getString(
                R.string.string_110));

        recordCache = new ConsumptionRecordManager(this);

        records = new ArrayList<ConsumptionRecord>();
        recordAdapter = new ConsumptionRecordAdapter(this, records,
                R.layout.layout_5c);

        binding.recordList
                .setAdapter(recordAdapter);
        loadPage(pageNo);
    }

    @Override
    public void isErrorSuccess(Object obj) {
        // On error, layout state 2 closes the refresh and state 4 closes the load-more, both with
        // code 1. Success paths pass 0 instead. Other states are left as they are.
        switch (binding.refreshLayout.getState()) {
        case 2:
            binding.refreshLayout.refreshFinish(1);
            break;
        case 4:
            binding.refreshLayout.loadMoreFinish(1);
            break;
        }
    }

    @Override
    public void isNetSuccess(Object obj) {
        if (obj == null)
            return;
        ConsumptionRecordRsp response = (ConsumptionRecordRsp) obj;

        // A body without a list leaves the screen unchanged.
        if (response.getBody().getConsumptionList() != null) {
            List<ConsumptionRecord> result = response.getBody()
                    .getConsumptionList();

            // In refresh mode the old rows are cleared first, so the new page replaces the list.
            if (refreshing == true) {
                records.clear();
                binding.refreshLayout.refreshFinish(0);
            } else if (pageNo > 1) {
                binding.refreshLayout.loadMoreFinish(0);
            }

            records.addAll(result);

            // Gets the total row count and the size of the page just added. For example, page 2
            // returning 10 rows after a first page of 10 passes 20 and 10.
            binding.recordList.updateFooter(records.size(),
                    result.size());

            recordAdapter.notifyDataSetChanged();

            // Each record is tagged with the current user name and cached after it has been shown.
            for (ConsumptionRecord consumptionRecord : result) {
                consumptionRecord.setIdentify(UserManager.getUserName(this));
                recordCache.addRecord(consumptionRecord);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.view_back:
            onDestroy();
            break;
        }
    }
}
