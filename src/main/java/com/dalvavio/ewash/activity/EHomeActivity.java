/*
 * Hosts the app's bottom-tab home screen and acts as the hub for push messages and washer state.
 * Tab choices from the bar or from broadcasts go through showTab, which hides every known fragment
 * and then adds or shows one in a single transaction. Push payloads arrive through
 * MessageReceiver: washer status changes move the per-floor counters and the washer detail, and
 * saveWasherState persists them and broadcasts refreshes, while other payloads go through
 * handleMessage. The unread count lives in the static EApplication.pageIndex and reaches the tab
 * badge through a "com.message.state" broadcast. Startup chains an advertisement request into an
 * update check, and isNetSuccess tells their replies apart by requestType.
 */
package com.dalvavio.ewash.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.dalvavio.ewash.R;
import com.dalvavio.ewash.activity.pay.PaySuccessActivity;
import com.dalvavio.ewash.activity.user.LoginActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.bean.AdvertisementRsp;
import com.dalvavio.ewash.bean.ClientInfo;
import com.dalvavio.ewash.bean.MessageInfo;
import com.dalvavio.ewash.bean.MessageInfoRsp;
import com.dalvavio.ewash.bean.Reqhead;
import com.dalvavio.ewash.bean.UserInfo;
import com.dalvavio.ewash.bean.WashMainboard;
import com.dalvavio.ewash.bean.pay.WasherPay;
import com.dalvavio.ewash.bean.washer.Washer;
import com.dalvavio.ewash.bean.washer.WasherDetail;
import com.dalvavio.ewash.bottomtab.listener.OnTabSelectedListener;
import com.dalvavio.ewash.bottomtab.model.BottomTabItem;
import com.dalvavio.ewash.bottomtab.view.BottomLayout;
import com.dalvavio.ewash.download.UpdateManager;
import com.dalvavio.ewash.fragment.AddressFragment;
import com.dalvavio.ewash.fragment.FindFragment;
import com.dalvavio.ewash.fragment.HomeFragment;
import com.dalvavio.ewash.fragment.MyFragment;
import com.dalvavio.ewash.fragment.RechargeFragment;
import com.dalvavio.ewash.fragment.WasherFragment;
import com.dalvavio.ewash.manager.ClearDataManager;
import com.dalvavio.ewash.manager.HomeWashManager;
import com.dalvavio.ewash.manager.MessageInfoManager;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.manager.WasherDetailManager;
import com.dalvavio.ewash.manager.WasherManager;
import com.dalvavio.ewash.net.HttpAsyncTaskManager;
import com.dalvavio.ewash.net.TaskHandler;
import com.dalvavio.ewash.net.handler.AdvertisementTaskHandler;
import com.dalvavio.ewash.net.handler.CheckUpdateTaskHandler;
import com.dalvavio.ewash.service.NotificationHelper;
import com.dalvavio.ewash.utils.Constants;
import com.dalvavio.ewash.utils.DateUtils;
import com.dalvavio.ewash.utils.DeviceUtils;
import com.dalvavio.ewash.utils.EUtils;
import com.dalvavio.ewash.utils.GsonUtils;
import com.dalvavio.ewash.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the listener for its own advertisement image clicks and for the network replies
 * of every request it starts, since each task handler is given this as listener.
 */
public class EHomeActivity extends FragmentActivity implements View.OnClickListener,
		TaskHandler.OnNetSuccessListener {

	public static boolean isActive = true;
	private MessageReceiver messageReceiver;
	private NotificationHelper messageNoticeService; // 消息通知对象
	private MessageInfoManager messageDataManager; // 消息管理对象
	private HomeWashManager washerDataManager; // 洗衣资料管理对象
	FragmentTransaction fragmentTransaction;
	IntentFilter messageFilter;
	IntentFilter washFilter;
	IntentFilter homeUiFilter;
	private BottomLayout bottomLayout;
	private int currentTab;
	private FragmentManager fragmentManager;
	private Fragment homeFragment;		// 首页
	private Fragment rechargeFragment;	// 充值
	private Fragment addressFragment;	// 地址
	private Fragment myFragment;		// 我的
	private Fragment washerFragment;	// 可用洗衣机列表页
	private Fragment findFragment;		// 优惠券
	/**
	 * Set just before a request is started; isNetSuccess reads it to cast the reply, so the value
	 * must match the request whose reply arrives next.
	 */
	private int requestType = 1;		// 1表示版本更新
										// 2表示消息同步
										// 3表示广告信息
	private WasherDetailManager washerDetailManager; // 洗衣机信息管理对象
	private WasherManager washerManager; // 楼层信息对象
	private EApplication app = null; // 定义一个全局变量存储当前激活状态的activity
	/**
	 * Written by homeUiReceiver and read by case 2 of showTab to choose between the washer list
	 * and the floor list.
	 */
	private int showWasherFragment = 0; // 0-显示列表，1-显示洗衣机列表页
	/**
	 * Shared format passed to EUtils.clientHomeWasherDetail in handleWasherStarted.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private WasherPay washerPay = null; // 洗衣机支付信息对象
	private List<WashMainboard> washMainboards = null; // 洗衣机选择信息对象
	private ClearDataManager userSessionManager; // 用户登录管理对象
	private ImageView advertisementView;		// 广告信息

	/**
	 * 隐藏fragment
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each fragment is hidden only if it exists, so this can run before any tab has been
		// opened; showTab then shows or adds just the chosen one.
		if (homeFragment != null) {
			transaction.hide(homeFragment);
		}
		if (rechargeFragment != null) {
			transaction.hide(rechargeFragment);
		}
		if (addressFragment != null) {
			transaction.hide(addressFragment);
		}
		if (myFragment != null) {
			transaction.hide(myFragment);
		}
		if(washerFragment != null) {
			transaction.hide(washerFragment);
		}
		if (findFragment != null) {
			transaction.hide(findFragment);
		}
	}

	@Override
	public void onAttachFragment(Fragment frag) {
		super.onAttachFragment(frag);
		// After a restore the fragment manager re-attaches the fragments it kept; binding them
		// back here lets showTab show them instead of adding a second copy. The null checks keep
		// the first instance of each type.
		if (homeFragment == null && frag instanceof HomeFragment) {
			homeFragment = (HomeFragment) frag;
		} else if (rechargeFragment == null && frag instanceof RechargeFragment) {
			rechargeFragment = (RechargeFragment) frag;
		} else if (addressFragment == null && frag instanceof AddressFragment) {
			addressFragment = (AddressFragment) frag;
		} else if (myFragment == null && frag instanceof MyFragment) {
			myFragment = (MyFragment) frag;
		} else if (washerFragment == null && frag instanceof WasherFragment) {
			washerFragment = (WasherFragment) frag;
		} else if (findFragment == null && frag instanceof FindFragment) {
			findFragment = (FindFragment) frag;
		}
	}
	
	/**
	 * 处理消息列表
	 */
	private void handleMessageList(Object result) {
		// 消息同步
		List<MessageInfo> messageList = new ArrayList<MessageInfo>(); // 消息列表对象
		// The reply is cast to MessageInfoRsp; this method is reached only from the requestType 2
		// branch of isNetSuccess.
		MessageInfoRsp infoRsp = (MessageInfoRsp) result; // 服务器返回的消息列表对象
		// 获取服务器返回消息列表
		messageList = infoRsp.getBody().getMessages();
		// 判断是否没有消息
		if ((messageList != null) && (messageList.size() > 0)) {
			// Stored messages are removed in place and i is stepped back so the element that
			// slides into slot i is still checked; example: list a, b, c with a already stored, a
			// is removed at i 0, i goes to -1 then back to 0, and b is checked next.
			for (int i = 0; i < messageList.size(); i++) {
				// 服务端返回的消息，与本地保存的消息列表比对（只匹配本地保存成功的消息，即未读或已读消息）
				String where = " businessType < 2 and identify = "
						+ UserManager.getUserName(this) + " and jpushMsgId="
						+ messageList.get(i).getJpushMsgId() + " and type="
						+ messageList.get(i).getType();
				// Any matching stored row counts as already synced; the where clause is built by
				// concatenating the user name and the message's push id and type.
				int rows = messageDataManager.countMessages(where);
				// 已存在删除
				if (rows > 0) {
					messageList.remove(i);
					i--;
				}
			}
		}
		// 有同步消息需保存至本地
		if ((messageList != null) && (messageList.size() > 0)) {
			// Only messages the loop left, those not yet stored, are saved.
			saveMessages(messageList);// 保存消息
		}
		// 重新计算未读消息条数
		String where = " identify = " + UserManager.getUserName(this)
				+ " and status=1 and isRead = 0";
		// The unread count is recomputed from the database rather than incremented, then the
		// broadcast makes messageStateReceiver redraw the badge.
		EApplication.pageIndex = messageDataManager.countMessages(where);
		Intent it = new Intent();
		it.setAction("com.message.state"); // 必须和注册的action一致
		this.sendBroadcast(it); // 发送广播
	}
	
	/**
	 * 消息接收器
	 */
	public class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Only this action is handled. The same JSON text is parsed into both a
				// MessageInfo and a WasherDetail; when EUtils.checkNull accepts the washer id the
				// payload is a washer status change, otherwise it goes to handleMessage. Every
				// exception in the body is logged and dropped, so steps done before a failure are
				// kept.
				if ("com.dalvavio.ewash.MESSAGE_RECEIVED_ACTION".equals(intent.getAction())) {
					// 接收到消息内容
					String jPushMsg = intent.getStringExtra("message");
					// 转换为消息对象
					MessageInfo messageInfo = GsonUtils.jsonToObject(
							jPushMsg, MessageInfo.class);
					// 转换为洗衣机详情对象
					WasherDetail washerDetail = GsonUtils.jsonToObject(
							jPushMsg, WasherDetail.class);
					// 判断洗衣机编号不为空
					if (EUtils.checkNull(washerDetail.getWasherId())) {
						// 获取用户缓存账号
						long accountId = EUtils.getLong(UserManager
								.getUserCache(EHomeActivity.this).getAccountId());
						// Washer status messages get a fixed title and the current time instead of
						// values from the payload.
						messageInfo.setNoticeBarTitle(getResources().getString(
								R.string.Ewash_activity_cityPickerActivity_washMachineStatus));
						messageInfo.setTitle(getResources().getString(
								R.string.Ewash_activity_cityPickerActivity_washMachineStatus));
						messageInfo.setSendTime(DateUtils.getCurrentTime());
						washerDetail.setIdentify(UserManager.getUserName(EHomeActivity.this));
						// 获取当前洗衣区下的楼
						Washer washer = washerManager.getWasher(
									washerDetail.getWashAreaId(), washerDetail.getFloors());
						// 楼层相关数字
						int workCount = 0;
						// Counters start at zero and take the floor's stored values only when a
						// Washer row exists for this area and floor; the switch then moves one
						// unit between them.
						int notWorkingCount = 0;
						int faultCount = 0;
						// 当楼层对象有值
						if (washer != null) {
							notWorkingCount = EUtils.getInteger(washer.getNotWorkingCount());
							workCount = EUtils.getInteger(washer.getWorkCount());
							faultCount = EUtils.getInteger(washer.getFaultCount());
						}
						// 根据洗衣机状态处理
						switch (washerDetail.getWasherStatus()) {
						// 空闲
						case 0:
							// 获取本地洗衣机详情
							WasherDetail currWdetail = washerDetailManager
									.getWasherDetail(washerDetail.getWasherId());
							// 当前已经开始或故障的洗衣机，状态变更为空闲时，图标相关数字变更
							if (currWdetail.getWasherStatus() > 0
									&& currWdetail.getWasherStatus() != 0) {
								// 空闲数字加1，进行中或故障数字减1
								notWorkingCount = notWorkingCount + 1;
								// Example: stored status 2 with idle 3 and fault 1 gives idle 4,
								// fault 0; stored status 1 with work 2 gives idle plus one and
								// work 1. A washer already stored as idle changes no counter.
								if (currWdetail.getWasherStatus() == 2) {
									faultCount = faultCount - 1;
									// The fault count is floored here because the clamps after the
									// switch cover only the idle and working counts.
									if (faultCount < 0) faultCount = 0;
								} else {
									workCount = workCount - 1;
								}
							}
							// 消息内容
							String updateMessageStatus = washerDetail
									.getWashAreaName()
									+ getResources().getString(
											R.string.Ewash_model_washerInfo_washPosition);
							// 设置消息内容并处理洗衣完成
							handleWasherReleased(messageInfo, updateMessageStatus,
									updateMessageStatus, washerDetail.getWasherId());
							break;
						// 开始
						case 1:
							// 设置消息内容并处理洗衣开始
							String startMessageStatus = washerDetail.getWashAreaName()
									+ getResources().getString(
											R.string.Ewash_activity_userActivity_use);
							// Both detail arguments receive the same object here.
							handleWasherStarted(messageInfo, startMessageStatus,
									startMessageStatus, washerDetail, washerDetail,accountId);
							// 空闲数字减1，进行中数字加1
							workCount = workCount + 1;
							// Example: idle 0 and work 2 give idle -1, later floored to 0, and
							// work 3. Unlike cases 0 and 2, the stored status is not consulted
							// before moving the counts.
							notWorkingCount = notWorkingCount - 1;
							break;
						// 故障
						case 2:
							String updateMessageStatus1 = washerDetail
									.getWashAreaName()
									+ getResources().getString(
											R.string.Ewash_activity_userActivity_neterror);
							// Fault messages run the same release handling as idle ones before the
							// counters move.
							handleWasherFault(messageInfo, updateMessageStatus1,
									updateMessageStatus1, washerDetail.getWasherId());
							// 获取本地洗衣机详情
							WasherDetail currentWashDetail = washerDetailManager
									.getWasherDetail(washerDetail.getWasherId());
							// 当前洗衣机为故障状态且故障前的状态非故障时，数字加1处理及详情的更新
							if (currentWashDetail.getWasherStatus() != 2) {
								// 空闲数字或进行中数字减1，故障数字加1，并更新至本地
								if (currentWashDetail.getWasherStatus() == 0) {
									// 空闲
									notWorkingCount = notWorkingCount - 1;
								} else if (currentWashDetail.getWasherStatus() == 1) {
									// 进行中
									workCount = workCount - 1;
								}
								// Example: stored status 0 with idle 2 and fault 1 gives idle 1,
								// fault 2; a washer already stored with status 2 leaves every
								// counter unchanged.
								faultCount = faultCount + 1;
								
							}
							break;
						}
						// 是否为当前用户使用的洗衣机，并发送本地消息
						if (accountId == washerDetail.getAccountId()) {
							// 接收本地消息
							messageNoticeService.showMessageNotification(11,
									messageInfo);
							// 新增消息至数据库中
							saveMessage(messageInfo);
							// 动态刷新消息
							Intent it = new Intent();
							it.setAction("com.message.state"); // 必须和注册的action一致
							EHomeActivity.this.sendBroadcast(it); // 发送广播
							// Only the current account's washer produces a notification and a
							// stored message. pageIndex is raised after sendBroadcast, but the
							// broadcast is delivered asynchronously, so the badge receiver runs
							// after this handler and reads the raised count.
							EApplication.pageIndex = EApplication.pageIndex + 1;
							// 当前洗衣机已开始的洗衣机不为空
							if(EApplication.washerDetail != null && washerDetail.getWasherId().equals(EApplication.washerDetail.getWasherId())) {
								// 将详情置为当前使用洗衣机的详情
								washerDetail = EApplication.washerDetail;
							} 
						}
						// 判断最终处理成功后的空闲洗衣机数、进行中洗衣机数
						if (notWorkingCount < 0) notWorkingCount = 0;
						// Negative counts from decrements are floored at zero before saving; for
						// the user's own running washer the saved detail is the app-wide
						// EApplication.washerDetail rather than the pushed copy.
						if (workCount < 0) workCount = 0;
						// 更新至数据库空闲数、故障数、进行数、及详情表
						if (washer != null) {
							// Counters are written back only when the floor row exists;
							// saveWasherState still saves the detail and broadcasts when it does
							// not.
							washer.setNotWorkingCount(notWorkingCount);
							washer.setWorkCount(workCount);
							washer.setFaultCount(faultCount);
						}
						saveWasherState(washerDetail, washer);
					}else {
						// Any payload without a washer id accepted by EUtils.checkNull is treated
						// as a typed message.
						handleMessage(messageInfo);
					}
				}
			} catch (Exception e) {
				LogUtils.e("EHomeActivity", e.toString());
			}
		}
	}
	
	/**
	 * 消息处理
	 * @param messageInfo
	 */
	private void handleMessage(MessageInfo messageInfo) {
		// 设置业务类型
		messageInfo.setBusinessType(1);
		// 根据消息类型
		switch (messageInfo.getType()) {
		// 系统消息
		case 1:
			// 发送本地消息
			messageNoticeService.showMessageNotification(
					1, messageInfo);
			break;
		// 其他设备登陆，退回登陆页面
		case 2:
			// 发送本地消息
			messageNoticeService.showLoginNotification(
					2, messageInfo);
			// 缓存设置为未登录状态
			UserManager.setSharedPreferencesBoolean(
					this, "IS_LOGIN",
					false);
			// 清空本地不需保存的数据
			userSessionManager.clearUserData();
			// 清空应用程序全局数据
			EApplication.globalData.clear();
			// 返回至登陆页面
			Intent intent = new Intent(
					this, LoginActivity.class);
			// 自动退出
			intent.putExtra("OFFLINE_NOTICE",
					1);
			// 跳转至登陆页面
			EHomeActivity.this
					.startActivity(intent);
			// 退出应用程序
			app.finishAllActivities();
			// Logout order: the login flag is cleared and user and global data are emptied before
			// LoginActivity starts with OFFLINE_NOTICE, then finishAllActivities is called on the
			// app object set in onCreate.
			break;
		// 验证码
		case 3:
			// 发送本地消息
			messageNoticeService.showDownloadNotification(
					3,
					messageInfo);
			break;
		// 提醒洗衣
		case 4:
			// 发送本地消息
			messageNoticeService.showMessageNotification(
					4,
					messageInfo);
			break;
		// 洗衣机可试用
		case 5:
			// 发送本地消息
			messageNoticeService.showMessageNotification(
					5,
					messageInfo);
			break;
		case 6:
			// 发送本地消息
			messageNoticeService.showMessageNotification(
					6,
					messageInfo);
			break;
		// 洗衣成功
		case 7:
			// 发送本地消息
			messageNoticeService.showMessageNotification(
					7,
					messageInfo);

			// 缓存用户余额
			Intent sIntent = null;
			// 缓存用户信息
			UserInfo sUser = UserManager
					.getUserCache(this);
			// 最新余额
			double sNewBal = EUtils
					.getDouble(messageInfo
							.getBalance());
			sUser.setBalance(sNewBal);
			// The invitation count is read again from the cache and raised by one before the whole
			// user object is saved.
			sUser.setInvitationNumber(UserManager.getUserCache(this).getInvitationNumber()+1);
			// 更新用户信息
			UserManager.saveUserCache(this,
					sUser);
			
			// 我的页面刷新
			sIntent = new Intent();
			// The updateMyList extra is sent only for type 7; the type 8 broadcast carries no
			// extras.
			sIntent.putExtra("updateMyList", 1);
			sIntent.setAction("com.userInfo.state");
			sendBroadcast(sIntent);
			break;
		// 退款
		case 8:
			// 接收本地消息
			messageNoticeService.showMessageNotification(
					8,
					messageInfo);

			// 缓存用户余额
			Intent oIntent = null;
			// 缓存用户信息
			UserInfo oUser = UserManager
					.getUserCache(this);
			// 最新余额
			double oNewBal = EUtils
					.getDouble(messageInfo
							.getBalance());
			// Type 8 adds the message value to the cached balance, while type 7 replaces it;
			// example with cached 10.0 and message 5.0: type 7 leaves 5.0, type 8 gives 15.0.
			oUser.setBalance(oUser.getBalance()
					+ oNewBal);
			// 更新用户信息
			UserManager.saveUserCache(this,
					oUser);
			// 我的页面刷新
			oIntent = new Intent();
			oIntent.setAction("com.userInfo.state");
			sendBroadcast(oIntent);
			break;
		// 洗衣机故障
		case 9:
			// 发送本地消息
			messageNoticeService.showMessageNotification(
					9,
					messageInfo);
			// 获取洗衣机详情信息
			WasherDetail wdetail = washerDetailManager
					.getWasherDetail(messageInfo
							.getWid());
			// 不能为空
			if ((wdetail.getWasherStatus() != null)
					&& (wdetail.getWashAreaId() != null)
					&& (wdetail.getFloors() != null)) {
				// 获取洗衣机数据信息
				Washer wsher = washerManager
						.getWasher(wdetail
								.getWashAreaId(),
								wdetail.getFloors());

				// 将当前进行中洗衣机状态设置为故障
				if (wdetail.getWasherStatus() == 1) {
					// A running washer leaves the working count; example: work 1 becomes 0, while
					// work 0 would give -1 and is stored as 0.
					if (wsher
							.getWorkCount() != null) {
						int workCount = wsher
								.getWorkCount() - 1;
						wsher.setWorkCount((workCount >= 0) ? workCount : 0);
					}
				} else if (wdetail.getWasherStatus() == 0) {
					if (wsher.getNotWorkingCount() != null) {
						int noWorkCount = wsher
								.getNotWorkingCount() - 1;
						// An idle washer leaves the idle count; the clamp keeps it at 0 or more.
						wsher.setNotWorkingCount((noWorkCount > 0) ? noWorkCount : 0);
					}
				}
				// The fault count rises whatever the old status was; the whole update is skipped
				// when the stored detail lacks status, area or floor.
				wsher.setFaultCount(wsher.getFaultCount() + 1);

				// 动态更新洗衣机详情
				wdetail.setWasherStatus(2);

				// 保存洗衣机状态
				saveWasherState(wdetail, wsher);
			}
			break;
		// 洗衣机恢复空闲
		case 10:
			// 发送本地消息
			messageNoticeService.showMessageNotification(
					10,
					messageInfo);

			// 获取洗衣机详情信息
			WasherDetail wdetail1 = washerDetailManager
					.getWasherDetail(messageInfo
							.getWid());
			// 不能为空
			if ((wdetail1.getWasherStatus() != null)
					&& (wdetail1.getWashAreaId() != null)
					&& (wdetail1.getFloors() != null)) {
				// 获取洗衣机数据信息
				Washer wsher = washerManager
						.getWasher(wdetail1
								.getWashAreaId(),
								wdetail1.getFloors());

				// 将当前故障状态设置为空闲
				if (wdetail1.getWasherStatus() == 1) {
					// Example: stored status 1 with work 2, idle 0, fault 1 gives work 1, idle 1,
					// fault 0; status 2 skips the work step but still raises idle; status 0
					// changes only the fault count, floored at 0.
					if (wsher
							.getWorkCount() != null) {
						int wCount = wsher.getWorkCount() - 1;
						wsher.setWorkCount((wCount >= 0) ? wCount : 0);
					}
				}
				if (wdetail1.getWasherStatus() != 0) {
					if (wsher.getNotWorkingCount() != null) {
						wsher.setNotWorkingCount(wsher.getNotWorkingCount() + 1);
					}
				}

				int fCount = wsher.getFaultCount() - 1;
				fCount = (fCount > 0) ? fCount : 0;
				wsher.setFaultCount(fCount);

				// 动态更新洗衣机详情
				wdetail1.setWasherStatus(0);
				
				// 保存洗衣机状态
				saveWasherState(wdetail1, wsher);
			}
			break;
		}
		// Runs for every type, including ones with no case; saveMessage overwrites the type with
		// 1, so the switch above has to read it first. The broadcast and the pageIndex increment
		// follow for every message.
		saveMessage(messageInfo);// 保存消息

		// 发广播，显示最新消息
		Intent it = new Intent();
		it.setAction("com.message.state"); // 必须和注册的action一致
		this.sendBroadcast(it); // 发送广播

		// 消息数自增1
		EApplication.pageIndex++;
	}
	
	/**
	 * 保存洗衣机状态
	 * @param washerDetail	洗衣机详情
	 * @param washer		洗衣机
	 */
	private void saveWasherState(WasherDetail washerDetail, Washer washer) {
		
		// 更新洗衣机详情信息
		washerDetailManager.updateWasherDetail(washerDetail);
		// 更新列表信息
		if (washer != null) {
			// The floor row is optional: the detail is always updated and both refresh broadcasts
			// are always sent.
			washerManager.updateWasher(washer);
		}
		
		// 通知列表刷新洗衣机的状态
		Intent sIntent = new Intent();
		sIntent.setAction("com.washList.state"); // 必须和注册的action一致
		sendBroadcast(sIntent); // 发送广播

		// 通知详情页刷新
		Bundle sBundle = new Bundle();
		// The detail page receives the just-saved detail as a Serializable extra under the key
		// "washerDetail".
		sBundle.putSerializable("washerDetail",
				washerDetail);
		Intent sWashIntent = new Intent();
		sWashIntent.putExtras(sBundle);
		sWashIntent.setAction("com.washDetail.state");
		sendBroadcast(sWashIntent);
	}

	/**
	 * Fills the message text, and when the local store holds a status-1 record for this washer,
	 * resets the cached washing time, deletes the record and sends "com.wash.state", which
	 * washStateReceiver turns into a home tab refresh. With no such record only the text is set.
	 */
	private void handleWasherReleased(MessageInfo messageInfo, String noticeBarTitle, 
			String title, String wid) {
		messageInfo.setNoticeBarContent(noticeBarTitle);
		messageInfo.setContent(title);

		int washerCount = washerDataManager.getWasherCountByStatus(wid, 1);
		if (washerCount > 0) {
			// 洗衣完成,重置洗衣时间为0,并删除洗衣机数据
			UserInfo uinfo = UserManager.getUserCache(this);
			uinfo.setTimes(0);
			UserManager.saveSysTime(this);

			washerDataManager.deleteWasher(wid);

			// 通知主页刷新洗衣机的状态
			Intent sIntent = new Intent();
			sIntent.setAction("com.wash.state"); // 必须和注册的action一致
			sendBroadcast(sIntent); // 发送广播
		}
	}
	
	/**
	 * 洗衣开始
	 * @param messageInfo			消息对象
	 * @param updateMessageStatus	消息提示
	 * @param title					消息内容
	 * @param detail				洗衣机详情
	 * @param washerDetail			洗衣机详情
	 * @param accountId				当前用户账号
	 */
	private void handleWasherStarted(MessageInfo messageInfo, String updateMessageStatus, 
			String title, WasherDetail detail,WasherDetail washerDetail,long accountId) {
		// When the store already holds a status-1 record for the washer nothing new is written;
		// otherwise EUtils.clientHomeWasherDetail handles the detail with the shared dateFormat.
		// For the user's own washer, resetWasherIfDone ends the session only if no status-1 record
		// remains.
		messageInfo.setNoticeBarContent(updateMessageStatus);	// 消息状态提示
		messageInfo.setContent(title);							// 消息内容提示
		// 查询本地进行中的洗衣机信息
		WasherDetail washDetail = washerDataManager.getWasherDetail(detail.getWasherId(),
				"1");
		// 洗衣机未添加时处理
		if (washDetail == null) {
			// 洗衣机状态为进行中，保存洗衣机信息
			EUtils.clientHomeWasherDetail(washerDetail, dateFormat);
		}
		// 当前开始的洗衣机是用户自己的洗衣机时处理
		if (accountId == washerDetail.getAccountId()) {
			// 检查是否需要结束洗衣会话
			resetWasherIfDone(washerDetail.getWasherId());
		}
	}

	/**
	 * Fault handling is the same as release handling: the message text is set and any status-1
	 * record for the washer is cleared.
	 */
	private void handleWasherFault(MessageInfo messageInfo, String updateMessageStatus, 
			String title, String wid) {
		handleWasherReleased(messageInfo, updateMessageStatus, title, wid);
	}

	/**
	 * The receivers registered here read bottomLayout, so it is looked up first; all three are
	 * unregistered in onDestroy along with the one from registerPriorityReceiver.
	 */
	private void initViews() {
		bottomLayout = (BottomLayout) super
				.findViewById(R.id.bottomRelativeLayout);
		
		// 注册消息状态广播
		registerMessageReceiver();

		registerWashReceiver();
		// 注册主页UI刷新广播
		registerHomeUiReceiver();
		advertisementView = (ImageView) super
				.findViewById(R.id.advertisement_view);
	}

	/**
	 * The order of this list fixes the zero-based bar positions; showTab takes them plus one. The
	 * managers must exist before any broadcast or network reply arrives, and the advertisement
	 * request started at the end leads to the update check when it succeeds.
	 */
	private void initData() {
		ArrayList<BottomTabItem> list = new ArrayList<BottomTabItem>();
		list.add(new BottomTabItem(R.drawable.home, getString(R.string.home)));
		list.add(new BottomTabItem(R.drawable.agent_ca_tab,
				getString(R.string.address)));
		list.add(new BottomTabItem(R.drawable.pay_detail, getString(R.string.recharge)));
		list.add(new BottomTabItem(R.drawable.my_tab, getString(R.string.my)));
		list.add(new BottomTabItem(R.drawable.find_tab, getString(R.string.string_9d)));
		bottomLayout.setList(list);
		fragmentManager = getSupportFragmentManager();

		// 消息通知
		messageNoticeService = new NotificationHelper(EHomeActivity.this);

		registerPriorityReceiver();
		// 消息管理，用来保存和获取，更新消息列表数据
		messageDataManager = new MessageInfoManager(this);
		// 新建洗衣机信息管理对象
		washerDataManager = new HomeWashManager(this);
		// 初始化洗衣机信息管理对象
		washerDetailManager = new WasherDetailManager(this);
		// 初始化楼层信息对象
		washerManager = new WasherManager(this);
		// 初始化用户登录管理对象
		userSessionManager = new ClearDataManager(this);

		// 获取消息列表未读条数
		String where = " businessType < 2 and identify = "
				+ UserManager.getUserName(this) + " and status=1 and isRead = 0";
		EApplication.pageIndex = messageDataManager.countMessages(where);

		// 请求广告信息
		requestAdvertisements();
	}

	/**
	 * Bar callbacks give zero-based positions, hence the plus one; the first showTab opens the tab
	 * restored or defaulted in onCreate.
	 */
	private void initListeners() {
		// 为用户提供操作按钮
		advertisementView.setOnClickListener(this);
		bottomLayout.setSelectedListener(new OnTabSelectedListener() {

			@Override
			public void onTabSelected(int currentIndex) {
				showTab(currentIndex + 1);
			}
		});

		showTab(currentTab);
	}

	/**
	 * 检查更新
	 */
	private void requestUpdateCheck() {
		// requestType is set before the request starts so the reply is read as ClientInfo; any
		// exception while building the request is printed and nothing is sent.
		try {
			requestType = 1;
			Map<String, Object> userInfo = DeviceUtils.getUserDeviceInfo(this);
			userInfo.put("OS_TYPE", 1);

			Reqhead reqhead = new Reqhead(4);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("body", userInfo);
			params.put("reqhead", reqhead);
			String strjason = GsonUtils.objectToJson(params);

			CheckUpdateTaskHandler taskHandler = new CheckUpdateTaskHandler(this);
			taskHandler.setMethod("post");
			// 封装json字符串
			taskHandler.setJsonParams(strjason);
			taskHandler.setUrl("https://app-server.example/ewash/sysetting/ssoController/sso");
			taskHandler.setListener(this);
			executeRequest(2, getResources().getString(
					R.string.Ewash_activity_dialog_loadingVersion), taskHandler);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void registerMessageReceiver() {
		// 注册消息接收广播
		messageFilter = new IntentFilter("com.message.state");
		// 广播接收
		registerReceiver(messageStateReceiver, messageFilter);// 注册
	}

	/** 接收消息广播 */
	private BroadcastReceiver messageStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Runs on every "com.message.state" broadcast and shows the stored unread count on the
			// badge, hiding it at zero or below.
			if (EApplication.pageIndex > 0) {
				bottomLayout.showBadge(EApplication.pageIndex,
						3);
			} else {
				bottomLayout.hideBadge(3);
			}
		}
	};

	private void registerWashReceiver() {
		// 注册洗衣状态广播
		washFilter = new IntentFilter("com.wash.state");
		// 广播接收
		registerReceiver(washStateReceiver, washFilter);// 注册
	}

	/** 接收洗衣状态广播 */
	private BroadcastReceiver washStateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "com.wash.state" broadcast switches to the home tab and reloads its washers.
			refreshHomeFragment();
		}
	};
	
	/**
	 * 刷新首页
	 */
	private void refreshHomeFragment() {
		// showTab(1) runs first so homeFragment exists, creating it if needed, before
		// refreshWashers is called on it.
		showTab(1);
		((HomeFragment) homeFragment).refreshWashers();
	}

	private void registerHomeUiReceiver() {
		// 注册主页UI刷新广播
		homeUiFilter = new IntentFilter("com.homeUiUpdate.state");
		// 广播接收
		registerReceiver(homeUiReceiver, homeUiFilter);// 注册
	}

	/** 刷新主页UI广播 */
	private BroadcastReceiver homeUiReceiver = new BroadcastReceiver() {

		// showWasherFragment must be stored before showTab, because case 2 of showTab reads it; a
		// missing menu extra gives 0, which opens tab 1.
		@Override
		public void onReceive(Context context, Intent intent) {
			// 主页选中页
			int currentMenuId = intent.getIntExtra(
					"homeFragmentLayoutId",
					0);
			// 是否显示洗衣机，1-显示洗衣机，0-显示楼层列表页
			showWasherFragment = intent.getIntExtra(
					"showWasherFragment",
					0);
			// 显示主页tab
			showTab(currentMenuId + 1);
		}
	};
	
	/**
	 * 请求广告信息
	 */
	private void requestAdvertisements() {
		// With no cached user or a merchant id of 0 or less nothing is sent, and since the update
		// check is started only from the advertisement reply, it is skipped too.
		try {
			// 进行广告信息请求
			requestType = 3;
			// 获取用户缓存信息
			UserInfo userInfo = UserManager.getUserCache(this);
			// 当缓存信息有效且商家号大于0
			if (userInfo != null && userInfo.getMerchantId() > 0) {
				// 构造请求参数
				Map<String, Object> busiContent = new HashMap<String, Object>();
				busiContent.put("MERCHANT_ID",
						userInfo.getMerchantId());
				busiContent.put("ACCOUNT_ID",
						userInfo.getAccountId());

				Reqhead reqhead = new Reqhead(9,
						37);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("body", busiContent);
				params.put("reqhead", reqhead);
				String strjason = GsonUtils.objectToJson(params);

				AdvertisementTaskHandler taskHandler = new AdvertisementTaskHandler(this);
				taskHandler.setMethod("post");
				// 封装json字符串
				taskHandler.setJsonParams(strjason);
				taskHandler.setUrl("https://app-server.example/ewash/mi/mainController/main");
				taskHandler.setListener(this);
				executeRequest(2, getResources()
						.getString(R.string.loading), taskHandler);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new HttpAsyncTaskManager is built per call; the progress message and type are set before
	 * request() starts it, and the reply goes to the listener set on taskHandler.
	 */
	public void executeRequest(int progressType, String progressMsg,
			TaskHandler<?> taskHandler) {
		HttpAsyncTaskManager httpAsyncTaskManager = new HttpAsyncTaskManager(
				this, taskHandler);
		httpAsyncTaskManager.setProgressMsg(progressMsg);
		httpAsyncTaskManager.setProgressType(progressType);
		httpAsyncTaskManager.request();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 没有标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 没有标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_e_home);
		// With saved state the tab comes from the preference that showTab writes on each switch; a
		// fresh start opens tab 1.
		boolean isRestore = savedInstanceState != null;
		if (isRestore) {
			currentTab = UserManager.getSharedPreferencesInt(this,
					Constants.homeChoiseMenuAltKey);
		} else {
			currentTab = 1;
		}
		// 获取洗衣机选择信息对象
		washerPay = (WasherPay) getIntent().getSerializableExtra(
				"washerPay");
		// 获取洗衣机信息对象
		washMainboards = (List<WashMainboard>) getIntent()
				.getSerializableExtra("washMainboards");
		// Order matters: initViews finds bottomLayout and registers receivers, initData builds the
		// tab list, fragment manager and data managers, and initListeners calls showTab, which
		// needs all of them. app is set only after these run.
		initViews();
		initData();
		initListeners();
		// 把当前Activity放入应用程序缓存参数中，方便退出
		app = (EApplication) this.getApplicationContext();
		// Registers the activity under its class name in the app's activity list; handleMessage
		// and finishWasherSession later act on that list through app.
		app.addActivity(this.getClass().getName(), this);
	}

	@Override
	protected void onDestroy() {
		// All four receivers registered in initViews and initData are unregistered before
		// super.onDestroy.
		unregisterReceiver(messageReceiver);
		unregisterReceiver(messageStateReceiver);
		unregisterReceiver(washStateReceiver);
		unregisterReceiver(homeUiReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isResult = false;
		// Back finishes the activity at once and consumes the key; other keys get the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			isResult = true;
		} else {
			isResult = super.onKeyDown(keyCode, event);
		}
		return isResult;
	}
	
	@SuppressLint("NewApi")
	public void showTab(int index) {
		// index is 1-based (1 HomeFragment, 2 AddressFragment or WasherFragment, 3
		// RechargeFragment, 4 MyFragment, 5 FindFragment) while the bar is 0-based. Writing the
		// index to preferences lets onCreate restore it after a recreate.
		bottomLayout.setCurrentIndex(index - 1);
		if (EApplication.pageIndex > 0) {
			bottomLayout.showBadge(EApplication.pageIndex,
					3);
		}
		// 设置菜单显示
		UserManager.setSharedPreferencesInt(this,
				Constants.homeChoiseMenuAltKey, index);
		currentTab = index;
		// A new transaction hides every existing fragment before the switch adds or shows one, and
		// it is committed once at the end.
		fragmentTransaction = fragmentManager.beginTransaction();
		hideFragments(fragmentTransaction);
		switch (index) {
		case 1:
			if (homeFragment == null) {
				homeFragment = new HomeFragment();
				fragmentTransaction.add(R.id.tab_main_frame,
						homeFragment);
			} else {
				fragmentTransaction.show(homeFragment);
				// hour is the whole hours since the stored system time, taken modulo one day: 26
				// hours elapsed leaves 2 hours, hence 2. It is saved and "com.fairy.state" is
				// broadcast, but only when the home fragment already exists.
				long currentTimeMillis = UserManager.getSysTime(this);
				long recaller = 60 * 60 * 1000;// 一小时的毫秒数
				int hour = (int) ((System.currentTimeMillis() - currentTimeMillis) % (1000 * 60
						* 60 * 24) / recaller);
				UserManager.saveHour(this, hour);

				Intent intent = new Intent();
				intent.setAction("com.fairy.state");
				this.sendBroadcast(intent);
			}
			break;
		case 2:
			// showWasherFragment 1 shows the washer list, reloading it from cache when it already
			// exists; 0 shows the floor list.
			if (showWasherFragment == 1) {
				// 若已经有洗衣机列表时，刷新洗衣机
				if (washerFragment == null) {
					washerFragment = new WasherFragment();
					fragmentTransaction.add(R.id.tab_main_frame,
							washerFragment);
				} else {
					// 刷新洗衣机列表数据
					((WasherFragment) washerFragment).reloadFromCache();
					fragmentTransaction.show(washerFragment);
				}
			} else {
				// 若已经有列表时不做处理
				if (addressFragment == null) {
					// On the first floor-list visit the washer fragment is also added, if missing,
					// and hidden, so both exist in the container afterwards; later visits load
					// addresses only if empty and show the list.
					if (washerFragment == null) {
						washerFragment = new WasherFragment();
						fragmentTransaction.add(R.id.tab_main_frame,
								washerFragment);
					} 
					// 将洗衣机列表页隐藏，显示楼层列表页
					fragmentTransaction.hide(washerFragment);
					addressFragment = new AddressFragment();
					fragmentTransaction.add(R.id.tab_main_frame,
							addressFragment);
				} else {
					// 刷新楼层列表数据
					((AddressFragment) addressFragment).loadAddressesIfEmpty();
					fragmentTransaction.show(addressFragment);
				}
			}
			break;
		case 3:
			if (rechargeFragment == null) {
				rechargeFragment = new RechargeFragment();
				fragmentTransaction.add(R.id.tab_main_frame,
						rechargeFragment);
			} else {
				fragmentTransaction.show(rechargeFragment);
			}
			break;
		case 4:
			if (myFragment == null) {
				myFragment = new MyFragment();
				fragmentTransaction.add(R.id.tab_main_frame,
						myFragment);
			} else {
				fragmentTransaction.show(myFragment);
			}
			break;
		case 5:
			if (findFragment == null) {
				findFragment = new FindFragment();
				fragmentTransaction.add(R.id.tab_main_frame, findFragment);
			} else {
				fragmentTransaction.show(findFragment);
			}
			break;
		}
		// After commit, pay data from the launching intent, when present with at least one
		// mainboard, is handed to the home fragment on every tab switch.
		fragmentTransaction.commit();
		// 方法调用
		if (washerPay != null && washMainboards != null
				&& washMainboards.size() > 0) {
			((HomeFragment) homeFragment).setWashData(washerPay,
					washMainboards);
		}
	}

	/**
	 * 保存未注册接收器前的消息
	 * 
	 * @param messageList
	 */
	public void saveMessages(List<MessageInfo> messageList) {
		// Each message is tagged with the current user and status 1 before storing; this loop does
		// no duplicate check, handleMessageList removes stored ones first.
		for (MessageInfo message : messageList) {
			message.setIdentify(UserManager.getUserName(this));
			message.setStatus(1);
			messageDataManager.addMessage(message);
		}
	}
	
	@Override
	public void isErrorSuccess(Object result) {
	}

	@Override
	public void isNetSuccess(Object result) {
		if (result != null) {
			// requestType tells which request the reply belongs to: 1 update check, 2 message
			// sync, 3 advertisements; a null result is ignored. The advertisement branch starts
			// the update check, which sets requestType to 1 for the next reply.
			if (requestType == 1) {
				ClientInfo clientInfo = (ClientInfo) result;
				if (clientInfo != null) {
					// 检查更新
					new UpdateManager(this, clientInfo, 1);
				}
			} else if (requestType == 2) {
				handleMessageList(result);
			} else if (requestType == 3) {
				// 广告信息
				AdvertisementRsp rsp = (AdvertisementRsp) result;
				// 保存广告信息表
				UserManager.saveAdvertisements(this,
						rsp.getBody().getAdvertisementLists());
				// 保存洗衣区域Id
				UserManager.setSharedPreferencesLong(this,
						"WASHER_AREA_ID", rsp.getBody()
								.getWasherAreaId());
				// 检查更新
				requestUpdateCheck();
			}
		}
	}

	/**
	 * 当前用户的洗衣机已无进行中记录时，结束洗衣会话
	 * @param washerId 洗衣机编号
	 */
	private void resetWasherIfDone(String washerId) {
		// Nothing happens unless an app-wide current washer is set, it has this id, and no
		// status-1 record for it remains in the local store.
		if (EApplication.washerDetail != null) {
			// 洗衣机为用户洗衣机时处理
			if (EApplication.washerDetail.getWasherId().equals(washerId)) {
				// 本地进行中的洗衣机数量为0时结束洗衣会话
				int washerCount = washerDataManager.getWasherCountByStatus(EApplication.washerDetail.getWasherId(), 1);
				if(washerCount == 0) {
					finishWasherSession();
				}
			}
		}
	}

	/**
	 * 保存消息
	 * 
	 * @param messageInfo 消息对象
	 */
	private void saveMessage(MessageInfo messageInfo) {
		// 设置消息状态
		messageInfo.setStatus(1);
		// 未读消息
		messageInfo.setIsRead(0);
		// 默认消息类型
		messageInfo.setType(1);
		// 判断用户识别码不为空时保存
		if (UserManager.getUserName(this) != null) {
			// Every saved message is stored as status 1, unread and type 1, whatever it arrived
			// with; the user identify is set only when a user name is cached.
			messageInfo.setIdentify(UserManager.getUserName(this));
		}
		// 保存消息对象
		messageDataManager.addMessage(messageInfo);
	}

	/**
	 * 洗衣完成,清除洗衣会话
	 */
	public void finishWasherSession() {
		// Closes a still-open PaySuccessActivity, resets the washing time, rewrites the local
		// detail and broadcasts "com.wash.state" so the home tab refreshes.
		if (app.hasActivity(PaySuccessActivity.class.getName())) {
			app.finishActivity(PaySuccessActivity.class.getName());// 删除之前页面(传递的参数是关闭activity的名字)
		}

		// 洗衣完成,重置洗衣时间为0
		UserInfo uinfo = UserManager.getUserCache(this);
		uinfo.setTimes(0);
		UserManager.saveSysTime(this);

		// 洗衣完成,修改洗衣详情状态
		updateWasherDetailLocal();

		// 通知主页刷新洗衣机的状态
		Intent sIntent = new Intent();
		sIntent.setAction("com.wash.state"); // 必须和注册的action一致
		sendBroadcast(sIntent); // 发送广播
	}

	/**
	 * 更新本地洗衣详情
	 */
	@SuppressLint("SimpleDateFormat")
	public void updateWasherDetailLocal() {
		// Any exception, including one from a null EApplication.washerDetail, ends the method
		// without a trace and skips the remaining steps.
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			EUtils.clientHomeWasherDetail(EApplication.washerDetail, dateFormat);
			// 洗衣完成,删除洗衣机数据
			if (washerDataManager.getWasherCount(EApplication.washerDetail
					.getWasherId()) > 0) {
				// Deleting before adding keeps one stored record per washer; the re-added record
				// carries status 1 and the current user.
				washerDataManager.deleteWasher(EApplication.washerDetail.getWasherId());
			}

			// 洗衣完成,修改洗衣机详情的状态
			EApplication.washerDetail.setWasherStatus(1);
			// 洗衣完成,添加其他信息
			EApplication.washerDetail.setIdentify(UserManager.getUserName(this));
			// 洗衣完成,新增洗机完成信息
			washerDataManager.addWasher(EApplication.washerDetail);

			// 洗衣完成,修改洗衣详情状态
			washerDetailManager.updateWasherDetail(EApplication.washerDetail);
		} catch (Exception e) {
			return;
		}
	}

	public void registerPriorityReceiver() {
		IntentFilter filter = new IntentFilter();
		// Priority 1000 puts this receiver ahead of lower-priority ones for ordered broadcasts,
		// and the permission argument limits delivery to senders holding that permission.
		filter.setPriority(1000);
		filter.addAction("com.dalvavio.ewash.MESSAGE_RECEIVED_ACTION");
		messageReceiver = new MessageReceiver();
		registerReceiver(messageReceiver, filter, "com.dalvavio.ewash.permission.BROADCAST", null);
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.advertisement_view:
			// Tapping the advertisement image hides it; no other view is routed here.
			advertisementView.setVisibility(View.GONE);
			break;
		}
	}
}
