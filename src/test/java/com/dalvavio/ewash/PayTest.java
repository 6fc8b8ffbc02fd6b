package com.dalvavio.ewash;

import static com.dalvavio.ewash.HomeTest.clickRow;
import static com.dalvavio.ewash.HomeTest.tab;
import static com.dalvavio.ewash.HomeTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.ewash.activity.EHomeActivity;
import com.dalvavio.ewash.activity.pay.ConfirmpaymentActivity;
import com.dalvavio.ewash.activity.pay.PaySuccessActivity;
import com.dalvavio.ewash.application.EApplication;
import com.dalvavio.ewash.server.PayCommands;
import com.dalvavio.ewash.server.State;
import com.dalvavio.ewash.wxapi.WXPayEntryActivity;
import com.dalvavio.ewash.zxing.camera.CameraManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.TimerTask;

/** Choosing a programme, paying for it from the card balance, by Alipay or WeChat Pay, and the washer starting. */
public class PayTest extends AppTest {

	static final String PHONE = "13800000006", PASSWORD = "secret6";

	@After
	public void noWeChatNoCamera() {
		// These are static fields, so they would leak into the next test; the camera is closed so
		// the next test can open it again.
		WXAPIFactory.installed = false;
		WXAPIFactory.lastReq = null;
		if (CameraManager.get() != null)
			CameraManager.get().closeDriver();
	}

	State.Account account() { return server.state().accounts.get(PHONE); }

	State.Washer washer(String id) { return server.state().washer(id); }

	/** The laundry home, logged in with a card balance of that much. */
	EHomeActivity home(double balance) throws Exception {
		register(PHONE, PASSWORD, "XI_YI_JI");
		// Set after registering and before logging in, so the login reads this balance.
		account().balance = balance;
		return next(logIn(PHONE, PASSWORD));
	}

	/** From the home: the washer tab, building 1, washer 0ZHDS100003, the programme; its payment screen. */
	ConfirmpaymentActivity payScreen(double balance, String programme) throws Exception {
		EHomeActivity home = home(balance);
		tab(home, "洗衣机").performClick();
		clickRow(home.getWindow().getDecorView(), "1栋");
		Activity washers = next(home);
		clickRow(washers.getWindow().getDecorView(), "0ZHDS100003");
		// The programmes dialog is found by the programme name it shows; the same name is then
		// clicked inside it.
		clickRow(window(programme), programme);
		return next(washers);
	}

	/** Taps "pay" (after the 3 s in which the screen ignores another tap). */
	static void pay(ConfirmpaymentActivity pay, int method) {
		// Moving the last tap 3000 ms back lets pay() be called twice in a row without the second
		// tap being ignored.
		ReflectionHelpers.setField(pay, "lastClickTime", System.currentTimeMillis() - 3000);
		pay.findViewById(method).performClick(); // checks the radio button (no listener of its own)
		click(pay, R.id.pay_button);
	}

	/** Types the payment password into the dialog that asks for it and confirms. */
	static void password(String password) {
		AlertDialog dialog = waitForDialog();
		((TextView) dialog.findViewById(R.id.password_input)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The screen that follows the wash, once its polling (2,20) saw the washer start. */
	static PaySuccessActivity started(ConfirmpaymentActivity pay) {
		PaySuccessActivity done = next(pay);
		waitFor(() -> textOf(done, R.id.text).equals(done.getString(R.string.msg_fanished)));
		return done;
	}

	@Test
	public void aScannedWashersProgrammeIsPaidFromTheCardAndTheHomeShowsItRunning() throws Exception {
		EHomeActivity home = home(5.0);
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
				.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		click(home, R.id.uploadButton);
		Activity capture = ScanTest.camera(home);
		ScanTest.show(capture, server.qrCode("0ZHDS100003", ScanTest.KEY));
		Activity programmes = next(capture);
		assertEquals("选择洗衣类别", textOf(programmes, R.id.ebw_title));
		ListView list = programmes.findViewById(R.id.washer_type_mainboard_list);
		waitFor(() -> list.getChildCount() == 3);
		View standard = list.getChildAt(0);
		assertTrue(((TextView) standard.findViewById(R.id.tv_mainboard_title)).getText().toString().startsWith("标准洗"));
		list.performItemClick(standard, 0, 0);

		ConfirmpaymentActivity pay = next(programmes);
		// The standard wash costs 4.00 out of the balance of 5.0, leaving 1.0 below.
		assertEquals("4.00元", textOf(pay, R.id.id_13f));
		assertEquals("预计时长：45分钟", textOf(pay, R.id.time));
		pay(pay, R.id.radio_first); // the card balance
		password(PASSWORD);
		PaySuccessActivity done = started(pay);
		assertEquals("支付成功：4.0元", textOf(done, R.id.id_13f));
		assertEquals(1, washer("100003").washerStatus);
		assertEquals(1.0, account().balance, 0.001);
		assertEquals(1.0, EApplication.userInfo.getBalance(), 0.001);
		// the home tab shows the wash running
		waitFor(() -> "标准洗进行中".equals(textOf(home, R.id.id_d3)));
	}

	@Test
	public void aWeChatOrderStaysUnpaidUntilThePaymentServiceSaysItIsPaid() throws Exception {
		// A balance of 0, so the card cannot pay for the 3.0 quick wash and another method has to.
		ConfirmpaymentActivity pay = payScreen(0, "快速洗");
		WXAPIFactory.installed = true;
		pay(pay, R.id.radio_second); // WeChat
		waitFor(() -> WXAPIFactory.lastReq != null);
		PayCommands.Order order = PayCommands.orders(server.state()).get(0);
		// The prepay id the test server issues is "wx" followed by the order's trade number.
		assertEquals("wx" + order.outTradeNo, ((PayReq) WXAPIFactory.lastReq).prepayId);
		assertEquals(3.0, order.amount, 0.001);
		// Creating the order alone neither marks it paid nor starts the washer.
		assertFalse(order.paid);
		assertEquals(0, washer("100003").washerStatus);
		// WeChat's server tells ours, WeChat tells the app: the app asks (3,25) and follows the washer starting
		PayCommands.servicePays(server.state(), order);
		// An errCode of 0 reports success; the washer still starts only because the order was
		// marked paid first.
		wechatAnswers(0);
		started(pay);
		assertEquals(1, washer("100003").washerStatus);
	}

	/** WeChat comes back to the app with its answer to the payment. */
	static void wechatAnswers(int errCode) {
		PayResp resp = new PayResp();
		resp.errCode = errCode;
		WXAPIFactory.answer(resp);
		Robolectric.buildActivity(WXPayEntryActivity.class).setup();
	}

	@Test
	public void aPaymentThatNeverReachesTheServerStartsNothing() throws Exception {
		ConfirmpaymentActivity pay = payScreen(0, "快速洗");
		// Alipay's cashier is left without paying: nothing more happens
		pay(pay, R.id.radio_third);
		waitFor(() -> PayCommands.orders(server.state()).size() == 1 && answered());
		waitFor(AppTest::answered); // and the app has read the answer
		// WeChat reports paid, but the payment never reached the server: (3,25) says so
		WXAPIFactory.installed = true;
		pay(pay, R.id.radio_second);
		waitFor(() -> WXAPIFactory.lastReq != null);
		wechatAnswers(0);
		waitForToast(pay.getString(R.string.pay_failed));
		assertTrue(PayCommands.orders(server.state()).stream().noneMatch(o -> o.paid));
		assertEquals(0, washer("100003").washerStatus);
		// Neither payment touched the card balance.
		assertEquals(0.0, account().balance, 0.001);
	}

	@Test
	public void aWrongPasswordOrTooSmallABalanceIsRefusedWithTheServersMessage() throws Exception {
		// 3.5 is less than the standard wash's 4.00, so a correct password is still refused on the
		// balance.
		ConfirmpaymentActivity pay = payScreen(3.5, "标准洗");
		pay(pay, R.id.radio_first);
		password("");
		waitForToast(pay.getString(R.string.warn_password));
		pay(pay, R.id.radio_first);
		password("wrong");
		waitForToast("支付密码错误");
		pay(pay, R.id.radio_first);
		password(PASSWORD);
		waitForToast("余额不足，请充值或选择其他支付方式");
		// None of the three refusals charged the card or started the washer.
		assertEquals(3.5, account().balance, 0.001);
		assertEquals(0, washer("100003").washerStatus);
	}

	@Test
	public void aWasherThatNeverStartsEndsThePollingAndTheMaintainerIsToldByMessage() throws Exception {
		ConfirmpaymentActivity pay = payScreen(5.0, "标准洗");
		// An offline washer never reports starting, so the polling runs out.
		washer("100003").offline = true;
		pay(pay, R.id.radio_first);
		password(PASSWORD);
		PaySuccessActivity done = next(pay);
		// the screen asks every 5 s whether the washer started; after 36 times it gives up
		TimerTask poll = ReflectionHelpers.getField(done, "pollTask");
		// Run directly instead of waiting: 36 polls of 5 s each stand for 180 s.
		for (int i = 0; i < 36; i++)
			poll.run();
		waitFor(() -> textOf(done, R.id.text).equals(done.getString(R.string.msg_overtime)));
		assertTrue(done.findViewById(R.id.call_button).isShown());
		waitFor(() -> server.state().washes.get(0).finished); // (5,28)
		click(done, R.id.call_button);
		View popup = window("发送短信通知管理员");
		// The maintainer's phone number is shown in the popup before the message is sent.
		assertTrue(HomeTest.text(popup, "13900000000") != null);
		clickRow(popup, "发送短信通知管理员");
		waitFor(() -> PayCommands.messages(server.state()).size() == 1);
		assertEquals("13900000000", PayCommands.messages(server.state()).get(0).phone);
	}
}
