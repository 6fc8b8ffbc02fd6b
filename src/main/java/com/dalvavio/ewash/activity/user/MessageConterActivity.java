/*
 * Message center over a local message store. initData reads the message type from the intent,
 * binds the adapter to the shared messages list and loads page 1 with 10 per page. Pull-to-refresh
 * reloads from page 1 and load-more appends the next page. Tapping a message marks it read if it
 * is unread and shows it in a dialog; clearing deletes every message of the type. Reading and
 * clearing both call refreshBadge, which recounts unread washer messages and broadcasts
 * "com.message.state".
 */
package com.dalvavio.ewash.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.base.ZhdsActivity;
import com.dalvavio.ewash.adapter.MessageInfoAdapter;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.MessageInfo;
import com.dalvavio.ewash.databinding.MsgConterListViewBinding;
import com.dalvavio.ewash.manager.MessageInfoManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.view.EwashMaterialDialog;
import com.dalvavio.ewash.view.PullToRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息中心：本地消息分页显示，点击阅读，清空
 */
public class MessageConterActivity extends ZhdsActivity implements OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private MsgConterListViewBinding binding;
	private LinearLayout backLayout;
	private ImageView backIcon;
	private TextView titleText;
	private TextView clearText;
	private MessageInfoManager messageManager;
	private MessageInfoAdapter messageAdapter;
	/**
	 * The adapter holds this same list, so it is cleared and filled in place and shown after
	 * notifyDataSetChanged.
	 */
	private List<MessageInfo> messages;
	// 1洗衣机消息 2自行车消息
	private int type = 1;
	/**
	 * Page number passed to queryMessages, starting at 1.
	 */
	private int pageNo = 1;

	@Override
	public void bindLayout() {
		binding = DataBindingUtil.setContentView(this, R.layout.msg_conter_list_view);
	}

	@Override
	public void findViews() {
		titleText = (TextView) findViewById(R.id.public_nav_title);
		backLayout = (LinearLayout) findViewById(R.id.public_nav_leftlayout);
		backIcon = (ImageView) findViewById(R.id.public_nav_back);
		clearText = (TextView) findViewById(R.id.public_nav_right);
	}

	@Override
	public void setListeners() {
		backLayout.setOnClickListener(this);
		backLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_UP) {
					backIcon.setBackgroundResource(R.drawable.nav_back_n);
				} else if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					backIcon.setBackgroundResource(R.drawable.nav_back_s);
				}
				return false;
			}
		});
		clearText.setOnClickListener(this);
		binding.refreshLayout.setOnRefreshListener(this);
		binding.messageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Skips taps on rows beyond the data, such as the list footer.
				if (position < messages.size()) {
					readMessage(messages.get(position));
				}
			}
		});
	}

	@Override
	public void initData() {
		type = getIntent().getIntExtra("type", 1);
		titleText.setText(getResources().getString(R.string.message_center));
		messageManager = new MessageInfoManager(this);
		messages = new ArrayList<MessageInfo>();
		messageAdapter = new MessageInfoAdapter(this, messages, R.layout.msg_conter_list_item);
		binding.messageList.setAdapter(messageAdapter);
		loadPage();
	}

	// 从本地数据库读取一页消息
	private void loadPage() {
		// Page size 10; results are appended, so page 2 adds up to ten more after the first ten.
		List<MessageInfo> page = messageManager.queryMessages(10, pageNo, false, type);
		messages.addAll(page);
		// Passes the total loaded and this page's count, for example 23 and 3 after a short third
		// page.
		binding.messageList.updateFooter(messages.size(), page.size());
		messageAdapter.notifyDataSetChanged();
	}

	@SuppressLint("SimpleDateFormat")
	private void readMessage(MessageInfo messageInfo) {
		// Only unread messages are written back and recounted; opening one again just shows the
		// dialog.
		if (messageInfo.getIsRead() == 0) {
			messageInfo.setIsRead(1);
			messageInfo.setReadTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			messageManager.updateMessage(messageInfo);
			messageAdapter.notifyDataSetChanged();
			refreshBadge();
		}
		// Turns <br> tags into line breaks; null content shows as empty text.
		String content = messageInfo.getContent() == null ? "" : messageInfo.getContent().replaceAll("<br>", "\n");
		EwashMaterialDialog.createConfirmMaterialDialog(this, messageInfo.getTitle(), content, null,
				getResources().getString(R.string.sure), new EwashMaterialDialog.ConfirmCancelListener() {
					@Override
					public void onConfirm() {
					}

					@Override
					public void onCancel() {
					}
				}).show();
	}

	// 重新计算未读消息条数并通知角标
	private void refreshBadge() {
		// Type 2 gives "businessType = 2 and identify = <user> and status=1 and isRead = 0"; type
		// 1 uses "businessType < 2" instead.
		String where = (type > 1 ? "businessType = " + type : "businessType < 2") + " and identify = "
				+ UserManager.getUserName(this) + " and status=1 and isRead = 0";
		// 洗衣消息的未读数记在pageIndex，自行车的由BikeMainActivity收到广播后重新计算(loadState)
		if (type < 2)
			EApplication.pageIndex = messageManager.countMessages(where);
		Intent it = new Intent();
		it.setAction("com.message.state");
		// Broadcast for every type, so receivers can recount even when no number was stored here.
		sendBroadcast(it);
	}

	@Override
	public void onClick(View v) {
		if (v == backLayout) {
			onDestroy();
		} else if (v == clearText) {
			EwashMaterialDialog.createConfirmMaterialDialog(this, getResources().getString(R.string.message_clear),
					getResources().getString(R.string.message_clear_confirm), getResources().getString(R.string.cacel),
					getResources().getString(R.string.sure), new EwashMaterialDialog.ConfirmCancelListener() {
						@Override
						public void onConfirm() {
							// Deletes from the store first, then empties the list and footer and
							// recounts the badge.
							messageManager.deleteMessages(type);
							messages.clear();
							binding.messageList.updateFooter(0, 0);
							messageAdapter.notifyDataSetChanged();
							refreshBadge();
						}

						@Override
						public void onCancel() {
						}
					}).show();
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Returns to page 1 before clearing so loadPage fetches only the first page again.
		pageNo = 1;
		messages.clear();
		loadPage();
		pullToRefreshLayout.refreshFinish(0);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Advanced before loading, so the next page is appended after the ones already shown.
		pageNo++;
		loadPage();
		pullToRefreshLayout.loadMoreFinish(0);
	}
}
