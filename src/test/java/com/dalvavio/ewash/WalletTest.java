/*
 * Robolectric tests that drive the wallet and coupon screens of the app against the server that
 * `AppTest` provides, then check on-screen text, toasts and the server's own records. Each test
 * starts with `tabOf`, which registers and logs in `PHONE` and opens one tab of the home screen;
 * later screens are reached with `next` from the activity that started them. Server state is read
 * through `server.state()`, and the test locks it whenever it writes, because the server's handler
 * threads synchronize on that same object.
 */
package com.dalvavio.ewash;

import static com.dalvavio.ewash.HomeTest.clickRow;
import static com.dalvavio.ewash.HomeTest.shown;
import static com.dalvavio.ewash.HomeTest.tab;
import static com.dalvavio.ewash.HomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalvavio.ewash.activity.EHomeActivity;
import com.dalvavio.ewash.activity.advertisement.AdvWebViewActivity;
import com.dalvavio.ewash.activity.recharge.ConsumptionRecordActivity;
import com.dalvavio.ewash.activity.recharge.ImmediateRechargeActivity;
import com.dalvavio.ewash.activity.recharge.RechargeRecordActivity;
import com.dalvavio.ewash.activity.user.InviteFriendsActivity;
import com.dalvavio.ewash.manager.UserManager;
import com.dalvavio.ewash.server.State;
import com.dalvavio.ewash.server.WalletCommands;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The wallet and offers: top up, the histories, discounts, coupons, withdrawal and inviting a friend. */
public class WalletTest extends AppTest {

	/**
	 * `PHONE` is also the key `account()` looks up, and the invitation test types it to get the
	 * already-registered refusal.
	 */
	static final String PHONE = "13800000007", PASSWORD = "secret7";

	/**
	 * This is set only by `tabOf`, so tests that use it must call `tabOf` first.
	 */
	EHomeActivity home;

	/** Logs in a new laundry user (5 yuan register gift) and shows this tab of the laundry home. */
	View tabOf(String title) throws Exception {
		register(PHONE, PASSWORD, "XI_YI_JI");
		home = next(logIn(PHONE, PASSWORD));
		tab(home, title).performClick();
		// The decor view lets callers find rows by their text with `clickRow` and `text`.
		return home.getWindow().getDecorView();
	}

	/**
	 * This reads the record the server stored, so assertions check what was actually booked rather
	 * than what the screen shows.
	 */
	State.Account account() {
		return server.state().accounts.get(PHONE);
	}

	@Test
	public void aTopUpPaidWithAlipayRaisesTheBalanceByAmountAndBonus() throws Exception {
		clickRow(tabOf("充值"), "立即充值");
		ImmediateRechargeActivity recharge = next(home);
		waitFor(() -> text(recharge.getWindow().getDecorView(), "充100元送15元") != null);
		android.widget.GridView tiers = (android.widget.GridView) recharge.findViewById(R.id.id_163);
		tiers.performItemClick(tiers.getChildAt(0), 0, 0); // the highest tier comes first
		assertEquals("100", textOf(recharge, R.id.id_14d));
		assertEquals("赠送15元", textOf(recharge, R.id.id_164));
		// Queues the result the next Alipay payment returns; the success toast that follows shows
		// the app treats it as paid.
		PayTask.answerNext("9000");
		click(recharge, R.id.payRow);
		waitForToast("充值成功");
		// 5 yuan register gift + 100 paid + 15 bonus = 120.
		assertEquals(120.0, account().balance, 0.001);
		// The app's cached user must agree with the server after the top-up.
		assertEquals(120.0, UserManager.getUserCache(recharge).getBalance(), 0.001);
		assertTrue(recharge.isFinishing());
	}

	@Test
	public void theBonusIsThatOfTheHighestTierTheAmountReaches() throws Exception {
		clickRow(tabOf("充值"), "立即充值");
		ImmediateRechargeActivity recharge = next(home);
		waitFor(() -> text(recharge.getWindow().getDecorView(), "充50元送5元") != null);
		// Traced: 49 reaches no tier, so 0; 50 and 99 reach only the 50 tier, so 5; 100 and 1000
		// reach the 100 tier, so 15. The bonus does not multiply for larger amounts.
		String[][] cases = { { "49", "赠送0元" }, { "50", "赠送5元" }, { "99", "赠送5元" }, { "100", "赠送15元" }, { "1000", "赠送15元" } };
		for (String[] c : cases) {
			type(recharge, R.id.id_14d, c[0]);
			// The typed amount is the assertion message, so a failure names its case.
			assertEquals(c[0], c[1], textOf(recharge, R.id.id_164));
		}
	}

	@Test
	public void anEmptyOrZeroAmountIsRefusedAndNothingIsOrdered() throws Exception {
		clickRow(tabOf("充值"), "立即充值");
		ImmediateRechargeActivity recharge = next(home);
		// Nothing has been typed, so the empty-input check fires.
		click(recharge, R.id.payRow);
		waitForToast("输入内容不能为空");
		// a second try waits 5 seconds on the same screen; a new one is at once
		ImmediateRechargeActivity again = Robolectric.buildActivity(ImmediateRechargeActivity.class).setup().get();
		type(again, R.id.id_14d, "0.00");
		// `optionRow` is the same button that starts the WeChat order in the next test.
		click(again, R.id.optionRow);
		waitForToast("充值金额必须大于0");
		// Neither the empty amount nor the zero amount created an order.
		assertTrue(com.dalvavio.ewash.server.PayCommands.orders(server.state()).isEmpty());
	}

	@Test
	public void aWeChatTopUpOrdersTheWholeAmountInCents() throws Exception {
		clickRow(tabOf("充值"), "立即充值");
		ImmediateRechargeActivity recharge = next(home);
		waitFor(() -> text(recharge.getWindow().getDecorView(), "充50元送5元") != null);
		type(recharge, R.id.id_14d, "0.29"); // times 100 is 28.999… in binary
		click(recharge, R.id.optionRow);
		waitFor(() -> com.dalvavio.ewash.server.PayCommands.orders(server.state()).size() == 1);
		// A truncating conversion of 28.999… would order 28 cents, 0.28, which is outside the
		// 0.0001 delta.
		assertEquals(0.29, com.dalvavio.ewash.server.PayCommands.orders(server.state()).get(0).amount, 0.0001);
	}

	@Test
	public void theHistoriesListTopUpsAndWashesAndPageToTheEnd() throws Exception {
		View tab = tabOf("充值");
		State s = server.state();
		// This locks the state object the server's request handling also locks, so the app cannot
		// read it halfway through.
		synchronized (s) {
			// Twelve top-ups of 10, 20 … 120 yuan.
			for (int i = 1; i <= 12; i++)
				WalletCommands.toppedUp(s, account(), i * 10);
			// One wash on washer 100001 with the first merchant's second programme, shown later as
			// 快速洗 for 3元.
			s.startWasher(account(), s.washer("100001"), s.merchants.get(0).programmes.get(1));
		}
		clickRow(tab, "充值记录");
		RechargeRecordActivity records = next(home);
		ListView list = (ListView) records.findViewById(R.id.recordList);
		waitFor(() -> list.getAdapter().getCount() == 10);
		// 120.0元, the twelfth top-up, is already on the first page of ten.
		assertNotNull(text(list, "120.0元"));
		// pulled up at the end of the list: the next page, which is the last
		records.onLoadMore((com.dalvavio.ewash.view.PullToRefreshLayout) list.getParent());
		// 13 items: ten from the first page and then three more.
		waitFor(() -> list.getAdapter().getCount() == 12 + 1);
		assertEquals("没有更多数据了", ((TextView) list.findViewById(R.id.recycler_footer_text)).getText().toString());

		clickRow(tab, "消费记录");
		ConsumptionRecordActivity washes = next(home);
		waitFor(() -> text(washes.getWindow().getDecorView(), "快速洗") != null);
		assertNotNull(text(washes.getWindow().getDecorView(), "3元"));
		// "返回我的" on the top-up history opens the home's 我的 tab
		click(records, R.id.homeButton);
		waitFor(() -> shown(home, R.id.settingList));
	}

	@Test
	public void myDiscountsShowTheGiftsAndTiers() throws Exception {
		clickRow(tabOf("我的"), "我的优惠");
		Activity discounts = next(home);
		waitFor(() -> text(discounts.getWindow().getDecorView(), "充100元送15元") != null);
		// Both fields show the 5 yuan register gift.
		assertEquals("5元", textOf(discounts, R.id.subtitleText));
		assertEquals("5元", textOf(discounts, R.id.titleText_125));
		assertNotNull(text(discounts.getWindow().getDecorView(), "充50元送5元"));
	}

	@Test
	public void aCouponBoughtWithAlipayShowsItsPasswordAndCanBeRefunded() throws Exception {
		View market = tabOf("优惠券");
		clickRow(market, "校园超市九折券");
		Activity details = next(home);
		// The details screen must have finished its view-count request before the buy button is
		// pressed.
		clicked();
		click(details, R.id.buyButton);
		Activity pay = next(details);
		// The coupon costs 2 yuan.
		assertEquals("2元", textOf(pay, R.id.id_158));
		((android.widget.RadioButton) pay.findViewById(R.id.ali_button)).setChecked(true);
		PayTask.answerNext("9000");
		click(pay, R.id.pay_button);
		Activity success = next(pay);
		String password = success.getIntent().getStringExtra("password");
		// The password comes from the paid order and must also be printed on the success screen.
		assertEquals(8, password.length());
		assertEquals(password, textOf(success, R.id.id_150));
		// On this success screen the home button leads to the refund that the toast reports.
		click(success, R.id.home_button);
		waitForToast("退款成功，优惠卷失效。我的优惠卷列表不会出现此优惠卷");
		// After the refund the account's coupon list (`USE_FLAG` 0) is empty.
		assertEquals("{\"advLists\":{\"data\":[]}}", myCoupons(0).toString());
		// the paying screen asks once more, 15 s after its first ask, and opens the success screen again: its last answer
		waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null && answered(), 20000);
	}

	/** The details screen counts the view (9,1120) after the shop's answer; its answer is taken for the next request's, so the user waits for it. */
	void clicked() {
		// Exactly one view has been counted and the app has received its answer.
		waitFor(() -> WalletCommands.clicks(server.state()) == 1 && answered());
		shadowOf(Looper.getMainLooper()).idle(); // the answer, posted before its request ended
	}

	/**
	 * Sends the server the request the app uses for its coupon list (menuType 9, cmd 1118) for
	 * this account, with `USE_FLAG` passed as given, and returns only the response body.
	 */
	JsonObject myCoupons(int flag) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("CUSTOMER_ID", account().accountId);
		body.addProperty("USE_FLAG", flag);
		return send("https://server.example/ewash/mi/mainController/main", 9, 1118, body).getAsJsonObject("body");
	}

	@Test
	public void aFreeCouponIsClaimedAndListedUnderMyCoupons() throws Exception {
		View market = tabOf("优惠券");
		clickRow(market, "洗衣满减券");
		Activity details = next(home);
		clicked();
		assertEquals("示例大学洗衣房", textOf(details, R.id.shopNameText));
		// A free coupon skips the payment screen; the success screen opens directly.
		click(details, R.id.buyButton);
		Activity success = next(details);
		String password = success.getIntent().getStringExtra("password");

		tab(home, "我的").performClick();
		clickRow(home.getWindow().getDecorView(), "我的优惠券");
		Activity mine = next(home);
		clickRow(mine.getWindow().getDecorView(), "使用");
		// The coupon listed under 我的优惠券 opens with the same password the claim returned.
		assertEquals(password, next(mine).getIntent().getStringExtra("password"));
	}

	@Test
	public void aCouponWithAWebPageOpensIt() throws Exception {
		clickRow(tabOf("优惠券"), "书店满50减10");
		// Robolectric only records the start, so the intent is taken here and the web page
		// activity is built from it by hand.
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(AdvWebViewActivity.class.getName(), page.getComponent().getClassName());
		Activity web = Robolectric.buildActivity(AdvWebViewActivity.class, page).setup().get();
		assertEquals("书店满50减10", textOf(web, R.id.title));
	}

	@Test
	public void aWithdrawalLowersTheBalanceAndMoreThanItIsRefused() throws Exception {
		clickRow(tabOf("充值"), "余额提现");
		Activity choose = next(home);
		clickRow(choose.getWindow().getDecorView(), "提现到支付宝");
		Activity detail = next(choose);
		assertEquals("支付宝账号", textOf(detail, R.id.id_14a));
		type(detail, R.id.id_14b, "pay@example.com");
		// The balance is only the 5 yuan gift, so 50 is refused.
		type(detail, R.id.id_14d, "50");
		click(detail, R.id.id_12d);
		waitForToast("余额不足");
		type(detail, R.id.id_14d, "3");
		click(detail, R.id.id_12d);
		waitForToast("提现申请已提交");
		// 5 − 3 = 2 after the accepted withdrawal.
		assertEquals(2.0, account().balance, 0.001);
	}

	@Test
	public void anInvitationIsSentForThePhoneTyped() throws Exception {
		// Called only to register and log in; the invite screen is built directly below.
		tabOf("我的");
		Activity invite = Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
		type(invite, R.id.statusText_bc, PHONE);
		click(invite, R.id.id_12d);
		waitForToast("该手机号已注册");
		// A number not registered yet, so the invitation goes through and the screen closes.
		type(invite, R.id.statusText_bc, "13900000077");
		click(invite, R.id.id_12d);
		waitForToast("邀请成功");
		assertTrue(invite.isFinishing());
	}
}
