/*
 * Lists the mainboards passed in the intent together with a WasherPay; tapping one opens the
 * payment screen with both and closes this activity. setListeners and initData use the views
 * fetched in findViews, so they depend on that call coming first. initData needs both the
 * "washerPay" and "washMainboards" extras.
 */
package com.dalvavio.ewash.activity.wash;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.activity.pay.ConfirmpaymentActivity;
import com.dalvavio.ewash.adapter.WashMainboardAdapter2;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.databinding.EWasherTypeMainboardListBinding;

import java.util.List;

public class WashTypeMainboardActivity extends ZhdsActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private EWasherTypeMainboardListBinding binding;
	private ListView listView;
	private List<WashMainboard> mainboards;
	private WashMainboardAdapter2 mainboardAdapter;
	private WasherPay washerPay;
	private TextView titleView;
	private TextView addressView;
	private ImageView backIcon;
	private LinearLayout backLayout;
	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.e_washer_type_mainboard_list);
	}

	@Override
	public void findViews() {
		backLayout = (LinearLayout) findViewById(R.id.ebw_back_layout);
		addressView = (TextView) findViewById(R.id.mac_address);
		backIcon = (ImageView) findViewById(R.id.ebw_back);
		titleView = (TextView) findViewById(R.id.ebw_title);
		listView = (ListView) findViewById(R.id.washer_type_mainboard_list);
	}

	@SuppressLint({ "ClickableViewAccessibility", "InlinedApi", "NewApi" })
	@Override
	public void setListeners() {

		backLayout.setOnClickListener(this);
		// Shows the pressed back icon on down and the normal one on up; returning false leaves the
		// touch unconsumed so the click listener still calls finish.
		backLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.ebw_back_normal);
				} else if (arg1.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.ebw_back_click);
				}
				return false;
			}

		});

		listView.setOnItemClickListener(this);
		// Turns off the overscroll glow and stretch at the list's ends.
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		// The "washerPay" extra is required; if it is absent, the next line throws on null.
		washerPay = (WasherPay) getIntent().getSerializableExtra("washerPay");
		addressView.setText(washerPay.getMacAddress());
		// Unchecked cast: the element types are not verified here, so a wrong element type only
		// fails later when an item is read as a WashMainboard.
		mainboards = (List<WashMainboard>) getIntent().getSerializableExtra("washMainboards");
		titleView.setText("选择洗衣类别");
		mainboardAdapter = new WashMainboardAdapter2(this, mainboards, R.layout.e_wash_mainboard_list_item2);

		listView.setAdapter(mainboardAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ebw_back_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("washerPay", washerPay);
		bundle.putSerializable("washMainboard", mainboards.get(arg2));
		Intent intent = new Intent(WashTypeMainboardActivity.this, ConfirmpaymentActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

}
